/*
 * Null-safe string checks, a time-plus-random identifier, and a reversible encoding in which each
 * byte is bit-inverted and written as hex. fromInvertedHex, also reachable as decode, reads pairs
 * of hex digits back into bytes and inverts them again to restore the text.
 */
package com.ishumei.util;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

import StringTable.StringDecoder;

/**
 * 普通的字符串工具类
 */
public final class StringUtils {
    public static boolean equals(String left, String right) {
        return TextUtils.equals(left, right);
    }

    public static String generateUniqueId() {
        long l = System.currentTimeMillis();
        // nextInt(100000) yields 0 to 99999, which the decoded format combines with the
        // millisecond clock.
        int n = (new Random()).nextInt(100000);
        return String.format(Locale.CHINA, StringDecoder.decode("", ""), l, n);
    }

    public static boolean isBlank(String s) {
        // null stays null and "  " trims to "", so both count as blank.
        return isEmpty(trimToNull(s));
    }

    /**
     * 判断字符串是否为空
     */
    public static boolean isEmpty(String str) {
        return null == str || str.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    private static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /**
     * 去除指定字符串中的前后空格，使用trim(): str==null? null: str.trim()
     *
     * @param str 指定的字符串
     */
    private static String trimToNull(String str) {
        return str == null ? null : str.trim();
    }

    /**
     * 如果字符串不为空,返回自身,否则返回长度为0的空字符串""
     */
    private static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * 按位取反后转换成十六进制的字符串
     */
    private static String toInvertedHex(String str) {
        byte[] bytes = invertBytes(str.getBytes());
        int bytesLen = bytes.length;
        StringBuilder buffer = new StringBuilder(bytesLen << 1);

        for (byte aByte : bytes) {
            int b = aByte;
            // Maps signed bytes to 0..255, e.g. -66 becomes 190, which is written as "be".
            while (b < 0)
                b += 256;
            // Values below 16 get a decoded prefix piece before their single hex digit.
            if (b < 16) buffer.append(StringDecoder.decode("", ""));
            buffer.append(Integer.toString(b, 16));
        }

        return buffer.toString();
    }

    private static byte[] invertBytes(byte[] src) {
        int srcLen = src.length;
        byte[] dest = new byte[srcLen];
        for (int i = 0; i < srcLen; ++i) {
            // Flipping every bit twice restores the byte, e.g. 0x41 becomes 0xBE and back, so one
            // helper serves both directions.
            dest[i] = (byte) (~src[i]);
        }
        return dest;
    }

    /**
     * 将十六进制字符串转换成bytes
     */
    private static byte[] hexToBytes(String str) {
        byte[] b = str.getBytes();
        int size = b.length / 2;
        byte[] ret = new byte[size];
        // Input must be an even number of hex digits: a length of 3 fails at i = 2 when new String
        // reads past the end, and non-hex characters throw NumberFormatException.
        for (int i = 0; i < b.length; i += 2) {
            String item = new String(b, i, 2);
            int value = Integer.parseInt(item, 16);
            // Values 128..255 wrap on the cast, so "be" becomes -66.
            ret[i / 2] = (byte) value;
        }
        return ret;
    }

    /**
     * 将十六进制的字符串按位取反后转换成字符串
     */
    public static String fromInvertedHex(String hex) {
        // getBytes and new String both use the platform default charset, so the round trip with
        // toInvertedHex depends on it being the same.
        return new String(invertBytes(hexToBytes(hex)));
    }

    /** The same decode step under the name the SDK's other files call. */
    public static String decode(String hex) {
        return fromInvertedHex(hex);
    }


    /**
     * 将字节数组转换成十六进制字符串
     */
    private static String bytesToHex(byte[] bytes) {
        int bytesLen = bytes.length;
        StringBuilder buffer = new StringBuilder(bytesLen << 1);

        for (byte aByte : bytes) {
            int b = aByte;
            while (b < 0)
                b += 256;
            if (b < 16) buffer.append(StringDecoder.decode("", ""));
            buffer.append(Integer.toString(b, 16));
        }

        return buffer.toString();
    }

    /**
     * 返回长度为Count的小写字母字符串
     */
    private static String randomLetters(int count) {
        char[] letters = new char[count];
        Random rng = new Random();
        for (int i = 0; i < count; i++) {
            // nextInt(26) gives 0..25, so each char falls in 'a'..'z'; a negative count fails at
            // the array allocation.
            letters[i] = (char) (rng.nextInt(26) + 'a');
        }
        return new String(letters);
    }
}
