/*
 * Gates logcat output behind a static enabled flag and a minimum priority that is compared against
 * the android.util.Log constants. Each level method returns early when disabled and logs only when
 * its priority reaches the stored level. Messages go through formatMessage, which joins String[]
 * arguments and prefixes the current thread id.
 */
package com.ishumei.util;

import android.util.Log;

import StringTable.StringDecoder;

/**
 * 输出log
 */
public final class Logger {
    private static int level = Log.WARN;
    private static boolean enabled = false;

    public static void d(String tag, String msg, Object... args) {
        if (!enabled) {
            return;
        }
        // Log priorities rise from VERBOSE to ERROR, so with the default WARN (5) this DEBUG (3)
        // check fails and nothing is written, while w and e pass.
        if (level <= Log.DEBUG) {
            Log.d(tag, formatMessage(msg, args));
        }
    }

    public static void e(String tag, String msg, Object... args) {
        if (!enabled) {
            return;
        }
        if (level <= Log.ERROR) {
            Log.e(tag, formatMessage(msg, args));
        }
    }

    /**
     * Unlike e, this skips the enabled flag and checks only the level.
     */
    private static void errorUnconditional(String tag, String msg, Object... args) {
        if (level <= Log.ERROR) {
            Log.e(tag, formatMessage(msg, args));
        }
    }

    // String[] arguments are joined in place before formatting
    private static String formatMessage(String msg, Object... args) {
        // Replaces elements of the varargs array itself, so a caller that passes its own Object[]
        // sees those slots turned into joined strings.
        for (int i = 0; i < args.length; ++i) {
            if (args[i] instanceof String[]) {
                args[i] = joinStrings((String[]) args[i]);
            }
        }
        String s = String.format(msg, args);
        return StringDecoder.decode("", "") + Thread.currentThread().getId() + StringDecoder.decode("", "") + s;
    }

    private static String joinStrings(String[] array) {
        // An empty array returns a single decoded piece here, because array[length - 1] below
        // would throw.
        if (array.length == 0) {
            return StringDecoder.decode("", "");
        }
        StringBuilder buffer = new StringBuilder(StringDecoder.decode("", ""));
        for (int i = 0; i < array.length - 1; ++i) {
            buffer.append(array[i]).append(StringDecoder.decode("", ""));
        }
        // For ["a", "b"] the result is prefix, a, separator, b, suffix; a single element gets only
        // the prefix and suffix.
        return buffer.append(array[array.length - 1]).append(StringDecoder.decode("", "")).toString();
    }

    public static void i(String tag, String msg, Object... args) {
        if (!enabled) {
            return;
        }
        if (level <= Log.INFO) {
            Log.i(tag, formatMessage(msg, args));
        }
    }

    public static void w(String tag, String msg, Object... args) {
        if (!enabled) {
            return;
        }
        if (level <= Log.WARN) {
            Log.w(tag, formatMessage(msg, args));
        }
    }

    private static void v(String tag, String msg, Object... args) {
        if (!enabled) {
            return;
        }
        if (level <= Log.VERBOSE) {
            Log.v(tag, formatMessage(msg, args));
        }
    }

    private static void setLevel(int level) {
        Logger.level = level;
    }

    private static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void printStackTrace(Throwable tr) {
        if (!enabled) {
            return;
        }
        // Writes to standard error rather than through Log, and ignores the level setting.
        tr.printStackTrace();
    }
}
