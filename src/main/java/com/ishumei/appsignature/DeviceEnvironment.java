package com.ishumei.appsignature;

import android.os.Build;

import com.ishumei.util.Codec;

import java.io.File;
import java.io.FileInputStream;

import StringTable.StringDecoder;

public final class DeviceEnvironment {
    private static String cachedResult;
    private static final String[] pathsA = null;
    private static final String[] pathsB = null;
    private static final String[] binaryPaths = {StringDecoder.decode("", ""),
            StringDecoder.decode("", "")};
    private static final String[] marker = {StringDecoder.decode("", "")};
    private static final String[] filePaths = {StringDecoder.decode("", ""),
            StringDecoder.decode("", "")};
    private static final String[] productNames = {StringDecoder.decode("", "")};

    // The decoded values are not kept.
    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    // Joins the text forms of all environment checks in a fixed order.
    public static String describe(String name, String value) {
        return boolText(hasBinaryFile()) + boolText(fileContainsMarker()) + boolText(hasSystemFile()) + boolText(isRooted()) + boolText(isProductName(name)) + boolText(isEmulatorBuild()) + boolText(equalsLowerCase(value));
    }

    private static boolean hasSystemFile() {
        try {
            String[] paths = filePaths;
            int count = paths.length;

            for(int i = 0; i < count; ++i) {
                String path = paths[i];
                if ((new File(path)).exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    private static boolean isRooted() {
        return false;
    }

    private static boolean fileContainsMarker() {
        try {
            File file = new File(StringDecoder.decode("", ""));
            if (file.exists() && file.canRead()) {
                byte[] content = new byte[(int)file.length()];
                FileInputStream stream = null;

                boolean found;
                try {
                    stream = new FileInputStream(file);
                    stream.read(content);
                    String text = new String(content);
                    String[] markers = marker;
                    int index = 0;

                    while(index <= 0) {
                        String entry = markers[0];
                        if (text.contains(entry)) {
                            found = true;
                            return found;
                        }

                        ++index;
                    }

                    found = false;
                } catch (Exception e) {
                    return false;
                } finally {
                    Codec.closeQuietly(stream);
                }

                return found;
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    private static boolean isEmulatorBuild() {
        String board = android.os.Build.BOARD;
        String bootloader = android.os.Build.BOOTLOADER;
        String brand = android.os.Build.BRAND;
        String device = android.os.Build.DEVICE;
        String hardware = android.os.Build.HARDWARE;
        String model = android.os.Build.MODEL;
        String product = android.os.Build.PRODUCT;
        return StringDecoder.decode("", "").equals(board) || StringDecoder.decode("", "").equals(bootloader) || StringDecoder.decode("", "").equals(brand) || StringDecoder.decode("", "").equals(device) || StringDecoder.decode("", "").equals(model) || StringDecoder.decode("", "").equals(product) || StringDecoder.decode("", "").equals(hardware);
    }

    private static String boolText(boolean value) {
        return value ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
    }

    private static boolean equalsLowerCase(String value) {
        try {
            return value.toLowerCase().equals(StringDecoder.decode("", ""));
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasBinaryFile() {
        try {
            String[] paths = binaryPaths;
            int count = paths.length;

            for(int i = 0; i < count; ++i) {
                String path = paths[i];
                if ((new File(path)).exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    private static boolean isProductName(String name) {
        try {
            String[] names = productNames;
            int index = 0;

            while(index <= 0) {
                String entry = names[0];
                if (entry.equalsIgnoreCase(name)) {
                    return true;
                }

                ++index;
            }
        } catch (Exception ignored) {
        }

        return false;
    }
}
