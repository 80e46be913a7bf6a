/*
 * Caches a device identifier in several places so it can be recovered later: private shared
 * preferences and files under external storage. init builds the stores once, store writes a new id
 * to two of them, and the getters read back from one store or the first non-empty one. Every store
 * shares the same locking base, where reads wait at most 50 ms and failures become empty results
 * rather than exceptions. The preference stores need RequestTask.appContext set before use;
 * without it they read null and write nothing.
 */
package com.ishumei.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.ishumei.deviceid.SdkCore.RequestTask;
import com.ishumei.dfp.SMSDK;
import com.ishumei.util.Codec;
import com.ishumei.util.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import StringTable.StringDecoder;

public class DeviceIdCache {
    private static String cacheKey;
    private static DeviceIdCache instance;
    private CacheStore hashedPackageStore; //加密后的包名XML
    private CacheStore encryptedFileWriter; //加密的文本文件
    private CacheStore encryptedFileReader;
    private CacheStore fallbackStore;
    private CacheStore defaultPathStore;
    private CacheStore packagePrefsStore;

    private DeviceIdCache() {
    }

    /**
     * Lazily creates the single shared instance. The second null check inside the class lock stops
     * two racing threads from both constructing one.
     */
    public static DeviceIdCache getInstance() {
        if (instance == null) {
            synchronized (DeviceIdCache.class) {
                if (instance == null) {
                    instance = new DeviceIdCache();
                }
            }
        }
        return instance;
    }


    /**
     * Returns the text stored by the file writer, which is the encoded organization-plus-id value
     * that its set writes, not the bare id. Yields "" before init, and may yield null when the
     * underlying read does.
     */
    public final synchronized String getFileId() {
        return encryptedFileWriter == null ? "" : encryptedFileWriter.get();
    }

    /**
     * Tries the package-hashed preferences, then the package-suffix preferences, then the fallback
     * preferences, and returns the first non-empty value. For example, if only the fallback store
     * holds "abc", the first two are skipped as empty and "abc" is returned; all empty gives "".
     */
    public final synchronized String getAnyId() {
        List<CacheStore> cacheList = Arrays.asList(
                hashedPackageStore, packagePrefsStore, fallbackStore
        );
        for (CacheStore cache : cacheList) {
            if (cache == null) continue; // the stores are made by init
            String value = cache.get();
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    public final synchronized String getPackageId() {
        return hashedPackageStore == null ? "" : hashedPackageStore.get();
    }

    /**
     * Walks the list in order and returns the first non-empty value. A store that throws is
     * skipped, so one broken store does not hide the ones after it.
     */
    private static String firstNonEmpty(List<CacheStore> cacheList) {
        for (CacheStore origin : cacheList) {
            try {
                String value = origin.get();
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                return value;
            } catch (Throwable e) {
            }
        }
        return "";
    }

    /**
     * Calls get on all six stores without null checks, so init must have built every store first
     * or a NullPointerException follows. The any-id value repeats the lookup order of getAnyId.
     */
    final void fillInfo(InfoSink info) {
        info.setHashedPackageId(hashedPackageStore.get());
        info.setEncryptedFileWriterId(encryptedFileWriter.get());
        info.setFallbackId(fallbackStore.get());
        info.setDefaultPathId(defaultPathStore.get());
        info.setPackagePrefsId(packagePrefsStore.get());
        info.setEncryptedFileReaderId(encryptedFileReader.get());
        info.setAnyId(getAnyId());
    }

    /**
     * Writes only to the package-hashed preferences and the external files. The other stores are
     * read here but never written. Each set ignores an empty id. This method is not synchronized,
     * unlike the getters.
     */
    final void store(String deviceId) {
        if (hashedPackageStore != null){
            hashedPackageStore.set(deviceId);
        }
        if (encryptedFileWriter != null){
            encryptedFileWriter.set(deviceId);
        }
    }

    /**
     * Builds the six stores in a fixed order. If one constructor throws, the exception is
     * swallowed: stores built before it keep their new values, and later fields keep their old
     * ones, which are null on the first call. cacheKey names the files for both the writer and the
     * reader.
     */
    public final synchronized void init(String cacheKey, String organization) {
        try {
            hashedPackageStore = new HashedPackageStore(organization);
            encryptedFileWriter = new EncryptedFileWriter(organization, cacheKey);
            fallbackStore = new FallbackPrefsStore();
            defaultPathStore = new DefaultPathStore();
            packagePrefsStore = new PackagePrefsStore();
            encryptedFileReader = new EncryptedFileReader(cacheKey);
        } catch (Exception e) {
        }
    }

    interface CacheStore {

        String get();

        void set(String deviceId);

    }

    /**
     * Wraps reads and writes in a fair read-write lock, so a write waits for current readers, and
     * a reader queued behind a writer can give up after its timeout.
     */
    abstract static class LockedStore implements CacheStore {

        private ReadWriteLock lock = new ReentrantReadWriteLock(true);

        @Override
        public final String get() {
            // gives up with "" when the read lock is not free within 50 ms
            try {
                // An interrupt or any exception from readValue is caught below, and the caller
                // receives "". A null from readValue is returned as is.
                if (lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    try {
                        return readValue();
                    } finally {
                        lock.readLock().unlock();
                    }
                }
            } catch (Exception e) {
            }
            return "";
        }

        @Override
        public void set(String deviceId) {
            // Null and empty ids are dropped here, before the lock is taken.
            if (TextUtils.isEmpty(deviceId)) {
                return;
            }
            try {
                lock.writeLock().lock();
                writeValue(deviceId);
            } catch (Exception e) {
            } finally {
                lock.writeLock().unlock();
            }
        }

        protected abstract String readValue();

        protected abstract void writeValue(String deviceId);

    }

    /**
     * Stores the value under a key in a private SharedPreferences file. Subclasses supply the file
     * name and the key.
     */
    abstract static class PreferencesStore extends LockedStore {

        @Override
        public final void writeValue(String deviceId) {
            try {
                String name = getPrefsName();
                String key = getPrefsKey();
                // A store without a name or key, for example when no app context was available,
                // silently writes nothing.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
                    return;
                }
                SharedPreferences prefs = openPreferences(name);
                if (prefs == null) return;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, deviceId);
                // apply commits to memory at once and writes to disk in the background, so a later
                // read in this process sees the value even before the file is written.
                editor.apply();
            } catch (Exception e) {
            }
        }

        protected abstract String getPrefsName();

        protected abstract String getPrefsKey();

        @Override
        public String readValue() {
            try {
                String name = getPrefsName(), key = getPrefsKey();
                // Returns null, not "", when the name or key is missing, and null when there is no
                // context; a missing key in an open file gives "".
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
                    return null;
                }
                SharedPreferences p = openPreferences(name);
                if (p == null) return null;
                return p.getString(key, "");
            } catch (Exception e) {
            }
            return "";
        }

        private static SharedPreferences openPreferences(String prefsName) {
            Context appContext = RequestTask.appContext;
            if (appContext == null) {
                return null;
            }
            return appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

    }

    abstract static class FileStorage extends LockedStore {

        protected abstract List<String> getFilePaths();

        @Override
        public final void writeValue(String deviceId) {
            try {
                // Nothing is written without the permission checked here.
                if (!Codec.hasPermission(StringDecoder.decode("", ""))) return;
                List<String> filePaths = getFilePaths();
                if (filePaths == null || filePaths.size() == 0) {
                    return;
                }
                String root = getStorageRoot();
                for (String pathName : filePaths) {
                    File file = new File(root + File.separator + pathName);
                    try {
                        // An existing file is never overwritten, so the first id written to a path
                        // stays until the file is removed.
                        if (file.exists()) {
                            continue;
                        }
                        file.getParentFile().mkdirs();
                        // The id goes to a sibling temporary file that is then renamed over the
                        // target, so the target name does not appear while the write is still in
                        // progress.
                        File temp = new File(file.getPath() + StringDecoder.decode("", ""));
                        // This throw is caught by the per-path handler, so an empty id skips the
                        // current path and moves on to the next.
                        if (StringUtils.isEmpty(deviceId)) {
                            throw new IOException(StringDecoder.decode("", ""));
                        }
                        FileWriter out = null;
                        try {
                            out = new FileWriter(temp);
                            out.write(deviceId);
                        } finally {
                            if (out != null) out.close();
                        }
                        temp.renameTo(file);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
        }

        private static String getStorageRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        @Override
        public String readValue() {
            try {
                // Without the permission this returns "", while an empty path list returns null.
                // Otherwise the first path that exists is read and returned, even if its content
                // is empty.
                if (!Codec.hasPermission(StringDecoder.decode("", ""))) return "";
                List<String> filePaths = getFilePaths();
                if (filePaths == null || filePaths.size() == 0) {
                    return null;
                }

                String root = getStorageRoot();
                for (String pathName : filePaths) {
                    File file = new File(root + File.separator + pathName);
                    try {
                        if (file.exists()) {
                            return Codec.readFile(file);
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
            return "";
        }

    }

    /**
     * Builds one path per storage directory, each ending in the same prefix plus token name. With
     * the four directories here, a write may create up to four files.
     */
    static final class EncryptedFileWriter extends FileStorage {

        private static final String fileNamePrefix = StringUtils.fromInvertedHex(StringDecoder.decode("", ""));
        private static final String[] storageDirs = new String[]{
                StringUtils.fromInvertedHex(StringDecoder.decode("", "")),
                StringUtils.fromInvertedHex(StringDecoder.decode("", "")),
                StringUtils.fromInvertedHex(StringDecoder.decode("", "")),
                StringUtils.fromInvertedHex(StringDecoder.decode("", "")),
        };

        private String organization;
        private List<String> filePaths;

        EncryptedFileWriter(String organization, String token) {
            this.organization = organization;
            String fileName = fileNamePrefix + token;
            filePaths = new ArrayList<String>();
            for (String storageDir : storageDirs) {
                filePaths.add(storageDir + File.separator + fileName);
            }
        }

        @Override
        protected final List<String> getFilePaths() {
            return filePaths;
        }

        @Override
        public final void set(String deviceId) {
            try {
                // The bytes of organization, a separator and the id are encoded before storing, so
                // the emptiness check in LockedStore.set applies to the encoded text, not to
                // deviceId itself. An IOException from encoding skips the write.
                super.set(Codec.encodeBytes((organization + StringDecoder.decode("", "") + deviceId).getBytes()));
            } catch (IOException e) {
            }
        }

    }

    static final class PackagePrefsStore extends PreferencesStore {

        /**
         * The preference file name and the key are the same value: the encoded text of the package
         * name plus this suffix.
         */
        private static final String suffix = StringUtils.fromInvertedHex(StringDecoder.decode("", ""));

        @Override
        protected final String getPrefsName() {
            Context appContext = RequestTask.appContext;
            if (appContext == null) {
                return null;
            }
            return Codec.encodeString(appContext.getPackageName() + suffix);
        }

        @Override
        protected final String getPrefsKey() {
            return getPrefsName();
        }

        @Override
        public final String readValue() {
            // A non-empty stored value is passed to SMSDK.xx6 together with the prefs name, and
            // that result is returned. Empty or null becomes "".
            String value = super.readValue();
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            return SMSDK.xx6(value, getPrefsName());
        }

    }

    /**
     * Uses a fixed file name and a fixed key, both decoded once when the class loads. init never
     * creates this store.
     */
    static final class ConstantPrefsStore extends PreferencesStore {

        private static final String prefsName = StringUtils.fromInvertedHex(StringDecoder.decode("", ""));
        private static final String prefsKey = StringUtils.fromInvertedHex(StringDecoder.decode("", ""));

        @Override
        protected final String getPrefsName() {
            return prefsName;
        }

        @Override
        protected final String getPrefsKey() {
            return prefsKey;
        }

    }

    static final class FallbackPrefsStore extends PreferencesStore {

        /**
         * Name and key are decoded again on every call, not cached.
         */
        @Override
        protected final String getPrefsName() {
            return StringUtils.fromInvertedHex(StringDecoder.decode("", ""));
        }

        @Override
        protected final String getPrefsKey() {
            return StringUtils.fromInvertedHex(StringDecoder.decode("", ""));
        }

    }

    static final class HashedPackageStore extends PreferencesStore {

        private String hashedName;

        /**
         * The file name and key are derived from the organization, a separator and the package
         * name. Without a context, or when encoding throws, hashedName stays null and this store
         * reads null and writes nothing.
         */
        HashedPackageStore(String name) {
            Context appContext = RequestTask.appContext;
            if (appContext == null) {
                return;
            }
            try {
                this.hashedName = Codec.encodeString(name + StringDecoder.decode("", "") + appContext.getPackageName());
            } catch (Exception e) {
            }
        }

        @Override
        protected final String getPrefsName() {
            return hashedName;
        }

        @Override
        protected final String getPrefsKey() {
            return hashedName;
        }

    }

    /**
     * Reads a single fixed path under the external storage root. store never writes to it, so only
     * an earlier write that does not go through this class can fill it.
     */
    static final class DefaultPathStore extends FileStorage {

        private static final String defaultFileName = StringUtils.fromInvertedHex(StringDecoder.decode("", ""));
        private List<String> filePaths = new ArrayList<String>();

        DefaultPathStore() {
            filePaths.add(defaultFileName);
        }

        @Override
        protected final List<String> getFilePaths() {
            return filePaths;
        }

    }

    static final class EncryptedFileReader extends FileStorage {

        private static final String fileNamePrefix = StringUtils.fromInvertedHex(StringDecoder.decode("", ""));

        /**
         * Five directories are searched in order, and the first existing file wins.
         */
        private static final String[] searchDirs = new String[]{
                "",
                StringUtils.fromInvertedHex(StringDecoder.decode("", "")),
                StringUtils.fromInvertedHex(StringDecoder.decode("", "")),
                StringUtils.fromInvertedHex(StringDecoder.decode("", "")),
                StringUtils.fromInvertedHex(StringDecoder.decode("", "")),
        };

        private String fileName;
        private List<String> filePaths;

        /**
         * The token is the cacheKey that init passes to the writer as well, so both build their
         * file names from it. They still use separate prefix constants.
         */
        EncryptedFileReader(String token) {
            this.fileName = fileNamePrefix + token;
            filePaths = new ArrayList<String>();
            for (String pathName : searchDirs) {
                filePaths.add(pathName + File.separator + fileName);
            }
        }

        @Override
        protected final List<String> getFilePaths() {
            return filePaths;
        }

        @Override
        public final String readValue() {
            // A non-empty file content is passed to SMSDK.xx6 with the file name, and that result
            // is returned. Missing or empty content gives "".
            String value = super.readValue();
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            return SMSDK.xx6(value, fileName);
        }

    }

}
