/*
 * Builds a text signature of the runtime environment by running seven checks and joining their
 * results, each mapped through boolText, into one string in a fixed order. The checks test whether
 * files exist at decoded paths, search one decoded file for decoded markers, and compare Build
 * fields and the two caller strings against decoded constants; isRooted answers false without
 * inspecting anything. Apart from isEmulatorBuild, each check that can fail catches its own
 * exceptions and reports false. Nothing is stored between calls, so each describe call runs every
 * check again.
 */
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
    private static final String[] markers = {StringDecoder.decode("", "")};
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
        // The position of each segment says which check produced it, so reordering these calls
        // changes the meaning of the output; for example, if only hasSystemFile is true, the third
        // segment is the true text and all others are the false text.
        return boolText(hasBinaryFile()) + boolText(fileContainsMarker()) + boolText(hasSystemFile()) + boolText(isRooted()) + boolText(isProductName(name)) + boolText(isEmulatorBuild()) + boolText(equalsLowerCase(value));
    }

    private static boolean hasSystemFile() {
        try {
            // The first path that exists ends the loop with true; an exception thrown before any
            // match, such as one from exists, yields false.
            for (String path : filePaths) {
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
                // The buffer is sized from the file length cast to int, so the whole file is meant
                // to fit in a single array.
                byte[] content = new byte[(int)file.length()];
                FileInputStream stream = null;
                try {
                    stream = new FileInputStream(file);
                    stream.read(content);
                    // The bytes are decoded with the platform default charset before the marker
                    // search.
                    String text = new String(content);
                    for (String entry : markers) {
                        if (text.contains(entry)) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    return false;
                } finally {
                    // Runs on every path out of the inner try, including the early returns, and
                    // receives null if the stream could not be opened.
                    Codec.closeQuietly(stream);
                }

                return false;
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    private static boolean isEmulatorBuild() {
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // True when any one of the seven Build fields equals its own constant; calling equals on
        // the constant means a null Build field simply fails to match.
        return StringDecoder.decode("", "").equals(board) || StringDecoder.decode("", "").equals(bootloader) || StringDecoder.decode("", "").equals(brand) || StringDecoder.decode("", "").equals(device) || StringDecoder.decode("", "").equals(model) || StringDecoder.decode("", "").equals(product) || StringDecoder.decode("", "").equals(hardware);
    }

    private static String boolText(boolean value) {
        // Maps a check result to one of two decoded texts, which become the segments describe
        // joins.
        return value ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
    }

    private static boolean equalsLowerCase(String value) {
        try {
            // A null value throws inside toLowerCase and is caught, giving false; the lowering
            // uses the default locale.
            return value.toLowerCase().equals(StringDecoder.decode("", ""));
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasBinaryFile() {
        try {
            for (String path : binaryPaths) {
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
            for (String entry : productNames) {
                // equalsIgnoreCase returns false for a null name, so a null argument gives false
                // without throwing.
                if (entry.equalsIgnoreCase(name)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }

        return false;
    }
}
