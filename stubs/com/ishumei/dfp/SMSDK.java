/*
 * Stand-in for the device-fingerprint SDK's native library (com.ishumei.dfp.SMSDK, JNI), which no
 * registry serves. xx6 decodes an id kept on the device; here it reads the form Codec.encodeBytes
 * writes (gzip + Base64), and gives "" for anything else.
 */
package com.ishumei.dfp;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

public final class SMSDK {
    private SMSDK() {
    }

    public static String xx6(String value, String key) {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
