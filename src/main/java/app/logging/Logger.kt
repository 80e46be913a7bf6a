/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package app.logging

import android.util.Log

/** Debug log of the network layer. */
object Logger {
    private const val TAG = "app"

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
    }
}
