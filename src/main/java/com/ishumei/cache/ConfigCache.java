/*
 * Holds one process-wide remote configuration, which getConfig loads lazily from the copy saved in
 * private shared preferences, else from a built-in default, else as an empty RemoteConfig.
 * refreshConfig queues reportConfig on the Scheduler. That method posts the partner id, the
 * current config string, the package id and the SDK version through Encryptor. parseConfig then
 * turns the reply into a new RemoteConfig and saves its encoded form back to preferences for later
 * loads. Every source passes through decodeConfig, and setOption must run before a refresh,
 * because an empty device token makes reportConfig do nothing.
 */
package com.ishumei.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ishumei.deviceid.DeviceIdCache;
import com.ishumei.network.Encryptor;
import com.ishumei.network.RequestSignature;
import com.ishumei.util.StringUtils;
import com.ishumei.util.Codec;
import com.ishumei.util.ByteCipher;
import com.ishumei.util.AesCipher;
import com.ishumei.smantifraud.SmAntiFraud;
import com.ishumei.scheduler.Scheduler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import StringTable.StringDecoder;

public class ConfigCache {
    private static final String KEY_ACCOUNT = StringDecoder.decode("", "");
    private static final String PREFS_NAME = StringDecoder.decode("", "");
    private static final String KEY_CONFIG = StringDecoder.decode("", "");
    private static final String KEY_EXTRA = StringDecoder.decode("", "");
    /**
     * Volatile so that the double-checked read in getConfig and the writes made on the scheduler
     * thread in reportConfig are visible across threads.
     */
    private volatile RemoteConfig cachedConfig;
    private String partnerId;
    private String deviceToken;
    private Context appContext;

    /**
     * If the captured context is null here, appContext stays null. The preference read then
     * throws, loadConfig catches that and falls back to the default, and a refresh's save throws
     * inside parseConfig.
     */
    private ConfigCache() {
        appContext = com.ishumei.deviceid.SdkCore.RequestTask.appContext;
        if (appContext != null) {
            appContext = appContext.getApplicationContext();
        }
    }

    /**
     * The holder class is initialized on the first call, so the instance is created lazily and
     * once, under the class-initialization lock.
     */
    public static ConfigCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Uses the same field pattern as stored and server profiles: the version and profile fields
     * are required and throw if absent, while the encoding and verify mode fields default to 0.
     */
    private RemoteConfig parseDefaultConfig() throws JSONException {
        String defaultValue = StringDecoder.decode("", "");
        final JSONObject rootObj = new JSONObject(defaultValue);
        final int encVersion = rootObj.getInt(StringDecoder.decode("", ""));
        final int encoding = rootObj.has(StringDecoder.decode("", "")) ? rootObj.getInt(StringDecoder.decode("", "")) : 0;
        final int verifyMode = rootObj.has(StringDecoder.decode("", "")) ? rootObj.getInt(StringDecoder.decode("", "")) : 0;
        String encProfile = rootObj.getString(StringDecoder.decode("", ""));
        RemoteConfig config = decodeConfig(encProfile, encVersion, encoding, verifyMode);
        config.setSource(StringDecoder.decode("", ""));
        return config;
    }

    private static String readPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_CONFIG, null);
    }

    private void reportConfig() {
        try {
            // Without a token no request is made and cachedConfig keeps its current value.
            if (TextUtils.isEmpty(deviceToken)) {
                return;
            }
            RequestSignature confSign = RequestSignature.create(deviceToken);
            // getConfig may first load from preferences or the default, so the request carries the
            // config currently in use; a null config is sent as an empty string.
            RemoteConfig current = getConfig();
            String configStr = current == null ? "" : current.toConfigString();
            String sdkVer = com.ishumei.deviceid.SdkCore.RequestTask.sdkVersion;
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode("", ""), partnerId);
            JSONObject akid = new JSONObject();
            akid.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            akid.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            akid.put(StringDecoder.decode("", ""), configStr);
            akid.put(StringDecoder.decode("", ""), 1);
            akid.put(StringDecoder.decode("", ""), DeviceIdCache.getInstance().getPackageId());
            akid.put(StringDecoder.decode("", ""), sdkVer);
            data.put(StringDecoder.decode("", ""), akid);
            String jsonStr = data.toString();
            byte[] jsonData = jsonStr.getBytes(StringDecoder.decode("", ""));
            // The encryptor sends the request and returns the server's response text
            String response = new Encryptor().withSignature(confSign).encrypt(jsonData, null);
            // A rejected or unreadable reply makes parseConfig return null, which clears
            // cachedConfig so the next getConfig reloads it. An exception thrown before this line
            // leaves the old value in place.
            cachedConfig = parseConfig(response);
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs asynchronously; callers see the result only through later getConfig calls.
     */
    public final void refreshConfig() {
        Scheduler.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                reportConfig();
            }
        }, 7);
    }

    /**
     * Returns null only when nothing is stored, meaning null or blank; malformed JSON or a missing
     * required field throws instead.
     */
    private RemoteConfig loadFromContext(Context context) throws JSONException {
        String raw = readPrefs(context);
        if (StringUtils.isBlank(raw)) {
            return null;
        }
        JSONObject obj = new JSONObject(raw);
        int encVersion = obj.getInt(StringDecoder.decode("", ""));
        int encoding = obj.has(StringDecoder.decode("", "")) ? obj.getInt(StringDecoder.decode("", "")) : 0;
        int verifyMode = obj.has(StringDecoder.decode("", "")) ? obj.getInt(StringDecoder.decode("", "")) : 0;
        String encProfile = obj.getString(StringDecoder.decode("", ""));
        RemoteConfig config = decodeConfig(encProfile, encVersion, encoding, verifyMode);
        config.setSource(StringDecoder.decode("", ""));
        return config;
    }

    private static void writePrefs(Context context, String raw) throws IOException {
        SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        edit.putString(KEY_CONFIG, raw);
        // commit writes synchronously. A false result becomes an IOException, so parseConfig
        // discards a profile it had already decoded and returns null.
        if (!edit.commit()) {
            throw new IOException(StringDecoder.decode("", ""));
        }
    }

    public final void setOption(SmAntiFraud.SmOption option) {
        partnerId = option.getPartnerId();
        deviceToken = option.getDeviceToken();
    }

    /**
     * The lock is taken only while the cache is empty, and the second check stops two threads from
     * both loading.
     */
    public final RemoteConfig getConfig() {
        if (cachedConfig == null) {
            synchronized (ConfigCache.class) {
                if (cachedConfig == null) {
                    cachedConfig = loadConfig();
                }
            }
        }
        return cachedConfig;
    }

    // Stored config first, then the built-in default, then an empty config
    private RemoteConfig loadConfig() {
        try {
            RemoteConfig dbConfig = loadFromContext(appContext);
            if (dbConfig != null) {
                return dbConfig;
            }
        } catch (Exception e) {
            // The returned trace string is unused; the error is dropped and loading moves on to
            // the default.
            Log.getStackTraceString(e);
        }
        try {
            return parseDefaultConfig();
        } catch (Exception e) {
            // Because every failure ends here, loadConfig never returns null.
            return new RemoteConfig();
        }
    }

    private RemoteConfig parseConfig(String response) {
        try {
            JSONObject resp = new JSONObject(response);
            // Only a top-level status of exactly 1100 is accepted; 1101, for example, returns null
            // before preferences are touched.
            if (1100 != resp.getInt(StringDecoder.decode("", ""))) {
                return null;
            }
            JSONObject bodyObj = resp.getJSONObject(StringDecoder.decode("", ""));
            if (bodyObj == null) {
                return null;
            }

            // A nested status must also be 0, or the response is rejected.
            if (bodyObj.getInt(StringDecoder.decode("", "")) != 0) {
                return null;
            }

            int encVersion = bodyObj.getInt(StringDecoder.decode("", ""));
            int encoding = bodyObj.has(StringDecoder.decode("", "")) ? bodyObj.getInt(StringDecoder.decode("", "")) : 0;
            int verifyMode = bodyObj.has(StringDecoder.decode("", "")) ? bodyObj.getInt(StringDecoder.decode("", "")) : 0;
            String encProfile = bodyObj.getString(StringDecoder.decode("", ""));

            RemoteConfig profile = decodeConfig(encProfile, encVersion, encoding, verifyMode);
            profile.setSource(StringDecoder.decode("", ""));
            // Saves the still-encrypted profile with its version, encoding and verify-mode
            // numbers, not the decoded config, so each later load decodes it again.
            Map<Object, Object> cfg = new HashMap<Object, Object>();
            cfg.put(StringDecoder.decode("", ""), encProfile);
            cfg.put(StringDecoder.decode("", ""), encVersion);
            cfg.put(StringDecoder.decode("", ""), encoding);
            cfg.put(StringDecoder.decode("", ""), verifyMode);

            String cfgStr = Codec.encode(cfg).toString();
            // Reached only after decodeConfig succeeded, because a null profile makes setSource
            // throw first.
            writePrefs(appContext, cfgStr);
            return profile;
        } catch (Exception e) {
            return null;
        }
    }

    // Decodes and decrypts the profile; encoding 1 adds a second byte-level pass
    private static RemoteConfig decodeConfig(String encodedProfile, int encVersion, int encoding, int verifyMode) {
        // A null profile, or any decode, decrypt or parse failure below, yields null; the callers
        // then hit it with setSource and land in their own catch blocks.
        if (encodedProfile == null) {
            return null;
        }
        try {
            byte[] buffer = Codec.decode(encodedProfile);
            String content;
            // With encoding 1, the bytes are decrypted to bytes, passed through ByteCipher and
            // then turned into a string. With 0 or any other value, AesCipher produces the string
            // directly.
            if (encoding == 1) {
                buffer = AesCipher.decryptBytes(KEY_EXTRA, buffer, encVersion);
                byte[] raw = ByteCipher.decrypt(buffer);
                content = new String(raw, 0, raw.length, StringDecoder.decode("", ""));
            } else {
                content = AesCipher.decryptString(KEY_EXTRA, buffer, encVersion);
            }
            // A verifyMode of 1 selects parseV2; 0 or any other value selects parseV1.
            if (verifyMode == 1) {
                return RemoteConfig.parseV2(content);
            } else {
                return RemoteConfig.parseV1(content);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Initialized only when getInstance first reads INSTANCE.
     */
    static final class SingletonHolder {
        private static final ConfigCache INSTANCE = new ConfigCache();

        private SingletonHolder() {}
    }
}
