/*
 * Stores the server clock minus the local clock, in milliseconds. For example, a server time of
 * 100 s against a local 98,000 ms gives +2,000.
 */
package app.core

import java.util.concurrent.TimeUnit
import StringTable.StringDecoder

object ServerTimeSync {
    val tag: String = StringDecoder.decode("", "")

    var offsetMillis: Long = 0L
        private set

    fun setServerTime(serverSeconds: Long) {
        offsetMillis = TimeUnit.SECONDS.toMillis(serverSeconds) - System.currentTimeMillis()
    }
}
