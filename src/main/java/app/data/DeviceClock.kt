/*
 * Gives the device time shifted by ServerTimeSync's offset, in milliseconds, seconds or the hour
 * of day. hourOfDay uses the device's default time zone. For example, 09:59:30 with a +60000 ms
 * offset reports 10.
 */
package app.data

import app.core.ServerTimeSync
import java.util.Calendar

/** The clock the app's schedules use: the device's time corrected by the server's offset. */
object DeviceClock {
    @JvmStatic
    fun currentMillis(): Long = System.currentTimeMillis() + ServerTimeSync.offsetMillis

    @JvmStatic
    fun currentSeconds(): Long = currentMillis() / 1000

    @JvmStatic
    fun hourOfDay(): Int = Calendar.getInstance().apply { timeInMillis = currentMillis() }.get(Calendar.HOUR_OF_DAY)
}
