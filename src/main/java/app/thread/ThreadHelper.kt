/*
 * Sends work to the main thread through one Handler bound to the main Looper.
 */
package app.thread

import android.os.Handler
import android.os.Looper

/** Runs work on the main thread. */
object ThreadHelper {
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Posts [block] to the main thread; [token] lets the poster's pending work be told apart. */
    @JvmStatic
    fun post(token: Any, block: () -> Unit) {
        // Posting at the current uptime runs block as soon as possible, and token, passed as the
        // message object, tags the pending runnable.
        mainHandler.postAtTime(block, token, android.os.SystemClock.uptimeMillis())
    }

    @JvmStatic
    fun runOnMain(task: Runnable) {
        // On the main thread the task runs at once and synchronously; from any other thread it is
        // queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
    }
}
