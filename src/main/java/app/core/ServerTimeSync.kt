package app.core

import java.util.concurrent.TimeUnit
import StringTable.StringDecoder

object ServerTimeSync {
    val tag: String = StringDecoder.decode("", "")

    private var offsetMillis: Long = 0L

    fun setServerTime(serverSeconds: Long) {
        offsetMillis = TimeUnit.SECONDS.toMillis(serverSeconds) - System.currentTimeMillis()
    }
}
