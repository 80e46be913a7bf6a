package diagnostics

import android.util.Log

/**
 * Sends each message to Logcat at error level under the tag ErrorReporter; nothing is stored.
 */
object ErrorReporter {
    fun report(message: String) {
        Log.e("ErrorReporter", message)
    }
}
