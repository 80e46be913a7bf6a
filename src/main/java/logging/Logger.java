/*
 * Passes priority, tag and message straight to Log.println, so priority takes the android.util.Log
 * level constants.
 */
package logging;

import android.util.Log;

/** The in-house ad SDK's log. */
public final class Logger {
    private Logger() {
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
