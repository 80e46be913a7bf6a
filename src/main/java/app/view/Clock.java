/*
 * Supplies wall-clock milliseconds from System.currentTimeMillis() through one shared static
 * instance.
 */
package app.view;

import androidx.annotation.NonNull;

/**
 * Source of the current wall-clock time.
 */
public class Clock {
    @NonNull
    private static Clock instance = new Clock();

    @NonNull
    public static Clock getInstance() {
        return instance;
    }

    public long now() {
        return System.currentTimeMillis();
    }
}
