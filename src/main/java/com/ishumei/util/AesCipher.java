/*
 * Two AES decrypt paths, chosen by version; decryptString runs decryptBytes and reads the
 * plaintext as UTF-8. Cipher failures, such as a wrong key length or bad padding, come out as
 * GeneralSecurityException.
 */
package com.ishumei.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the SDK's encrypted configs with AES under the given key: version 1 in ECB mode,
 * later versions in CBC mode with the IV in the first 16 bytes.
 */
public final class AesCipher {
    private AesCipher() {
    }

    public static byte[] decryptBytes(String key, byte[] data, int version) throws GeneralSecurityException {
        // The UTF-8 bytes of the key text are the AES key, so they must be 16, 24 or 32 bytes
        // long: a 16-character ASCII key gives AES-128.
        SecretKeySpec secret = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        // Version 1, 0 and negative values all take the ECB path; 2 and up take CBC.
        if (version <= 1) {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secret);
            return cipher.doFinal(data);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The first 16 bytes are the IV.
        cipher.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(Arrays.copyOf(data, 16)));
        // The ciphertext starts after the IV, so for 48 input bytes, 32 are decrypted.
        return cipher.doFinal(data, 16, data.length - 16);
    }

    public static String decryptString(String key, byte[] data, int version) throws GeneralSecurityException {
        return new String(decryptBytes(key, data, version), StandardCharsets.UTF_8);
    }
}
