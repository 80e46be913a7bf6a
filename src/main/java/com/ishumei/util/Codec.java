/*
 * Turns SDK values into the forms it stores and sends: a map or a DeviceInfo becomes a JSONObject,
 * raw bytes become gzip then unwrapped Base64 (encode and encodeBytes), and text becomes a
 * lowercase MD5 hex name. decode undoes only the Base64 step, so decoding an encodeBytes string
 * still leaves gzip data. The file readers, closeQuietly and the permission check share no state;
 * hasPermission depends on RequestTask.appContext having been set.
 */
package com.ishumei.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.blankj.utilcode.util.EncryptUtils;
import com.ishumei.deviceid.DeviceInfo;
import com.ishumei.deviceid.SdkCore.RequestTask;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/** Encodings the SDK stores and sends: JSON, Base64, gzip + Base64, hashed names; file and permission helpers. */
public final class Codec {
    private Codec() {
    }

    /**
     * Keys are turned to text with String.valueOf, so a null key becomes "null", and keys with the
     * same text, such as 1 and "1", collapse to one entry: the one iterated last.
     */
    public static Object encode(Map<Object, Object> values) {
        Map<String, Object> json = new HashMap<>();
        for (Map.Entry<Object, Object> entry : values.entrySet()) {
            json.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return new JSONObject(json);
    }

    /** gzip, then Base64 without line breaks. */
    public static String encode(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The try block closes the gzip stream before the bytes are read, which writes the gzip
        // trailer; reading inside the block would give a truncated stream.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(data);
        }
        return encodeBase64(bytes.toByteArray());
    }

    /**
     * Reverses only encodeBase64; Android's Base64 throws IllegalArgumentException on malformed
     * text.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static Object serialize(DeviceInfo info) {
        return new JSONObject(info.values());
    }

    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static boolean hasPermission(String permission) {
        Context context = RequestTask.appContext;
        // False while appContext is still null, so a check made before a context is stored reports
        // the permission as missing.
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String readFile(File file) throws IOException {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            char[] buffer = new char[1024];
            int n;
            // read returns -1 at end of file, which ends the loop; FileReader decodes with the
            // platform default charset.
            while ((n = reader.read(buffer)) > 0) {
                text.append(buffer, 0, n);
            }
        }
        return text.toString();
    }

    /** The form an id is kept in on external storage (SMSDK.xx6 reads it back). */
    public static String encodeBytes(byte[] data) throws IOException {
        return encode(data);
    }

    /** A name that hides what it names: the hex MD5 of the text. */
    public static String encodeString(String text) {
        return EncryptUtils.encryptMD5ToString(text).toLowerCase(Locale.ROOT);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static List<String> readLines(String path) {
        List<String> lines = new ArrayList<>();
        // Any read failure, including a missing file, is swallowed: the caller gets the lines read
        // so far, possibly none, and never an exception.
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException ignored) {
        }
        return lines;
    }
}
