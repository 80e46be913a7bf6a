/*
 * Reads signing and build facts about the host app from the Android context in
 * RequestTask.appContext, giving empty strings, zero or null when that context is absent or a
 * lookup throws. Signatures are fetched from PackageManager by reflection and then turned into a
 * hex digest string or an X.509 subject name. getSignatureInfo builds a map under the decoded key
 * constants: it records the APK path, parses the APK's signing block through CertificateUtil to
 * hash one certificate, and on Android P and later adds the hash codes of the signers the package
 * manager reports. Failures are written under the error key, so a later failure replaces an
 * earlier one.
 */
package com.ishumei.appsignature;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.ishumei.app.signature.CertificateUtil;
import com.ishumei.deviceid.SdkCore.RequestTask;
import com.ishumei.util.StringUtils;
import com.ishumei.util.ReflectionUtil;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import StringTable.StringDecoder;

public final class AppSignatureUtil {
    /**
     * The map keys are decoded once, when the class loads. errorKey holds the latest failure text,
     * signatureHashKey the APK certificate hash, sourceDirKey the APK path and signaturesKey the
     * list of signer hashes.
     */
    private static final String errorKey = StringUtils.fromInvertedHex(StringDecoder.decode("", ""));
    private static final String signatureHashKey = StringUtils.fromInvertedHex(StringDecoder.decode("", ""));
    private static final String sourceDirKey = StringUtils.fromInvertedHex(StringDecoder.decode("", ""));
    private static final String signaturesKey = StringUtils.fromInvertedHex(StringDecoder.decode("", ""));

    /**
     * Thin wrapper over StringUtils.fromInvertedHex that adds no handling of its own.
     */
    private static String decodeString(String str)
    {
        return StringUtils.fromInvertedHex(str);
    }

    /**
     * Plain holder of retry and limit counters, both starting at 0, plus a label, a field map and
     * a list of package names.
     */
    public static final class SignatureSnapshot
    {
        private int retries = 0;
        private int limit = 0;
        private String label;
        private Map<String, Object> fields;
        private List<String> packageNames;


    }

    /**
     * Builds a lowercase hex string by reflection. It calls a method on obj to get bytes and gets
     * an instance from a static factory whose class and method names are decoded strings. It then
     * calls a no-argument method on that instance, passes the bytes in and reads a byte array
     * result. Null input, or a throw at any step (including a null result reaching the loop),
     * gives "".
     */
    private static String getSignatureHex(Object obj)
    {
        if (obj == null) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();

            Object sigObj = ReflectionUtil.invokeMethod(obj,
                StringUtils.fromInvertedHex(StringDecoder.decode("", "")));

            String className = StringUtils.fromInvertedHex(StringDecoder.decode("", ""));
            String methodName = StringUtils.fromInvertedHex(StringDecoder.decode("", ""));
            Object instance = ReflectionUtil.invokeMethod(
                className,
                methodName,
                new Class[]{String.class},
                new String[]{StringUtils.fromInvertedHex(StringDecoder.decode("", ""))});

            ReflectionUtil.invokeMethod(instance, StringUtils.fromInvertedHex(StringDecoder.decode("", "")));

            ReflectionUtil.invokeMethod(instance,
                StringUtils.fromInvertedHex(StringDecoder.decode("", "")),
                new Class[]{byte[].class},
                new Object[]{sigObj});

            byte[] digest = (byte[]) ReflectionUtil.invokeMethod(instance,
                StringUtils.fromInvertedHex(StringDecoder.decode("", "")));

            // Convert the bytes to a hex string
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF turns a signed byte such as -1 into 255, so toHexString gives
                // "ff" rather than "ffffffff".
                int v = digest[i] & 0xFF;
                // A value below 16, such as 0x0a, gives the single digit "a", so a decoded string
                // is appended before that digit.
                if (Integer.toHexString(v).length() == 1) {
                    sb.append(StringDecoder.decode("", ""));
                }
                sb.append(Integer.toHexString(v));
            }

            return sb.toString();
        } catch(Throwable e) {
            return "";
        }
    }

    /**
     * Calls a byte-returning method on the signature by reflection and parses those bytes with a
     * CertificateFactory whose type is a decoded string. It returns the subject distinguished name
     * as text. Null input, or any Exception (including a failed cast to X509Certificate), gives
     * "".
     */
    public static String getCertificateSubject(Object signature)
    {
        if (signature == null) {
            return "";
        }
        try {
            byte[] bytes = (byte[]) ReflectionUtil.invokeMethod(signature,
                StringUtils.fromInvertedHex(StringDecoder.decode("", "")));

            // Create X509Certificate
            CertificateFactory certFactory = CertificateFactory.getInstance(
                StringDecoder.decode("", ""));
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(input);
            Object subject = cert.getSubjectDN();

            return subject.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Looks up packageName through a reflectively named PackageManager method with GET_SIGNATURES,
     * then reads an array field from the result. It returns null when no context is set, the
     * lookup gives null, the array is null or empty, or anything throws, so callers need only a
     * null check.
     */
    private static Object[] getPackageSignatures(String packageName)
    {
        Context context = RequestTask.appContext;
        if (context == null)
        {
            return null;
        }

        try {
            final Object pm = context.getPackageManager();

            Object packageInfo = ReflectionUtil.invokeMethod(pm,
                StringUtils.fromInvertedHex(StringDecoder.decode("", "")),
                new Class[]{String.class, int.class},
                new Object[]{packageName, PackageManager.GET_SIGNATURES});

            if (packageInfo == null)
            {
                return null;
            }

            Object[] signatures = (Object[]) ReflectionUtil.getFieldValue(
                packageInfo,
                StringUtils.fromInvertedHex(StringDecoder.decode("", "")));
            if (signatures != null && signatures.length > 0)
            {
                return signatures;
            }
        }
        catch (Throwable e)
        {
        }
        return null;
    }

    /**
     * Returns 0 when no context is set, which callers cannot tell apart from a real
     * targetSdkVersion of 0.
     */
    public static int getTargetSdkVersion()
    {
        final Context context = RequestTask.appContext;
        if (context == null)
        {
            return 0;
        }
        return context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * Returns 1 when FLAG_DEBUGGABLE is set in the app's flags, and 0 otherwise, including when no
     * context is set.
     */
    public static int isDebuggable()
    {
        final Context context = RequestTask.appContext;
        if (context == null)
        {
            return 0;
        }
        return ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0 ? 1 : 0);
    }

    /**
     * Uses the context's own package name and returns the first entry from getPackageSignatures,
     * or null when there is no context or no signatures.
     */
    public static Object getFirstSignature()
    {
        final Context context = RequestTask.appContext;
        if (context == null)
        {
            return null;
        }

        String packageName = context.getPackageName();
        Object[] signatures = getPackageSignatures(packageName);
        if (signatures != null && signatures.length > 0)
        {
            return signatures[0];
        }
        return null;
    }

    /**
     * Gets the name by calling a reflectively named method on the context. A missing context or
     * any Exception, such as a non-String result failing the cast, gives "", while a null result
     * is passed through as null.
     */
    public static String getPackageName()
    {
        final Context context = RequestTask.appContext;
        if (context == null)
        {
            return "";
        }
        try {
            Object name = ReflectionUtil.invokeMethod(context,
                StringUtils.fromInvertedHex(StringDecoder.decode("", "")));
            return (String) name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Looks up PackageInfo with flags 0 for the name from getPackageName; any Exception or a null
     * versionName gives "".
     */
    public static String getVersionName()
    {
        final Context context = RequestTask.appContext;
        if (context == null)
        {
            return "";
        }
        try
        {
            String versionName = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        }
        catch (Exception e)
        {
        }
        return "";
    }

    /**
     * Each call builds a new map. With no context, the map holds only an error entry. Otherwise it
     * stores the APK path and adds an error entry if the path does not start with a decoded prefix
     * followed by the package name. It then opens the APK, locates and verifies its signing block
     * through CertificateUtil, and stores the hash code of one certificate. Last, putSigningHashes
     * adds the signer hashes.
     */
    public static Map<String, Object> getSignatureInfo()
    {
        Map<String, Object> info = new HashMap<String, Object>();
        final Context context = RequestTask.appContext;
        if (context == null)
        {
            info.put(errorKey, StringUtils.fromInvertedHex(StringDecoder.decode("", "")));
            return info;
        }

        String apkPath = context.getApplicationInfo().sourceDir;

        if (TextUtils.isEmpty(apkPath))
        {
            info.put(errorKey, StringUtils.fromInvertedHex(StringDecoder.decode("", "")));
        }
        else
        {
            info.put(sourceDirKey, apkPath);

            if (!apkPath.startsWith(StringUtils.fromInvertedHex(StringDecoder.decode("", "")) + getPackageName()))
            {
                // This entry is written before the APK is read; a later read failure overwrites it
                // under the same key, and a successful read leaves it in place.
                info.put(errorKey, StringUtils.fromInvertedHex(StringDecoder.decode("", "")) + getPackageName() + StringDecoder.decode("", ""));
            }


            RandomAccessFile randomAccessFile = null;
            try {
                randomAccessFile = new RandomAccessFile(apkPath, StringDecoder.decode("", ""));
                // certificates[0][0] takes the first certificate of the first row; an empty result
                // throws here and is caught below.
                Certificate firstCertificate = CertificateUtil.verify(randomAccessFile, CertificateUtil.findSignatureInfo(randomAccessFile)).certificates[0][0];
                // Wrapping the encoded bytes in Signature makes hashCode match the way
                // putSigningHashes computes its hashes.
                Signature signature = new Signature(firstCertificate.getEncoded());
                info.put(signatureHashKey, signature.hashCode());
            } catch (Throwable e) {
                // Catching Throwable also covers errors from malformed APK data; only the message,
                // which may be null, is kept.
                info.put(errorKey, e.getMessage());
            } finally {
                // Closing in finally releases the file handle on success and on failure alike;
                // errors from close are ignored.
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (Exception ignored) {}
                }
            }
        }

        // Runs even when the path was empty, so signer hashes can appear next to an error entry.
        putSigningHashes(info);
        return info;
    }

    /**
     * Does the same path check and APK certificate hashing as the else branch of getSignatureInfo,
     * but takes the map and path as parameters and adds no signer hashes.
     */
    private static void putApkSignature(Map<String, Object> info, String apkPath)
    {
        if (TextUtils.isEmpty(apkPath))
        {
            info.put(errorKey, StringUtils.fromInvertedHex(StringDecoder.decode("", "")));
        }
        else
        {
            info.put(sourceDirKey, apkPath);

            if (!apkPath.startsWith(StringUtils.fromInvertedHex(StringDecoder.decode("", "")) + getPackageName()))
            {
                info.put(errorKey, StringUtils.fromInvertedHex(StringDecoder.decode("", "")) + getPackageName() + StringDecoder.decode("", ""));
            }


            RandomAccessFile randomAccessFile = null;
            try {
                randomAccessFile = new RandomAccessFile(apkPath, StringDecoder.decode("", ""));
                Certificate firstCertificate = CertificateUtil.verify(randomAccessFile, CertificateUtil.findSignatureInfo(randomAccessFile)).certificates[0][0];
                Signature signature = new Signature(firstCertificate.getEncoded());
                info.put(signatureHashKey, signature.hashCode());
            } catch (Throwable e) {
                info.put(errorKey, e.getMessage());
            } finally {
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (Exception ignored) {}
                }
            }
        }
    }

    /**
     * On API 28 and later, requests GET_SIGNING_CERTIFICATES and stores each APK content signer's
     * hashCode, in order, under signaturesKey. Older versions, or no context, leave the map
     * unchanged. Only NameNotFoundException is caught and printed; other exceptions reach the
     * caller.
     */
    private static void putSigningHashes(Map<String, Object> info)
    {
        final Context context = RequestTask.appContext;
        if (context == null)
        {
            return;
        }

        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                Signature[] signatures = packageInfo.signingInfo.getApkContentsSigners();
                List<Integer> hashes = new ArrayList<Integer>();
                for (Signature signature : signatures) {
                    hashes.add(signature.hashCode());
                }
                info.put(signaturesKey, hashes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
