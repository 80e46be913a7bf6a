package app.integrity

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.analytics.EventQueue
import app.data.ChannelReporter
import app.data.DeviceClock
import app.data.LocalStorage
import StringTable.StringDecoder
import java.util.HashMap

/**
 * 首启上报、渠道上报与运行时权限请求（最多三次）。
 */
object PermissionPrompter {

    private val eventTag: String = StringDecoder.decode("", "")

    private var channel: String = ""

    fun setChannel(value: String) {
        channel = value
    }

    @JvmStatic
    fun requestNotificationPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(activity, StringDecoder.decode("", ""))
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(StringDecoder.decode("", "")),
                100
            )
        }
    }

    @JvmStatic
    fun reportFirstLaunch() {
        if (LocalStorage.getInt(StringDecoder.decode("", "")) == 0) {
            EventQueue.track(eventTag, HashMap())
            ChannelReporter.report(channel)
            LocalStorage.put(StringDecoder.decode("", ""), 1)
        }
    }

    @JvmStatic
    fun promptPermissionIfDue(activity: Activity) {
        val now = DeviceClock.currentMillis()
        val nextPromptAt = LocalStorage.getLong(StringDecoder.decode("", ""))
        val promptCount = LocalStorage.getInt(StringDecoder.decode("", ""))

        if (now > nextPromptAt && promptCount < 3) {
            requestNotificationPermission(activity)
            LocalStorage.put(StringDecoder.decode("", ""), DeviceClock.currentMillis() + 24 * 60 * 60 * 1000L)
            LocalStorage.put(StringDecoder.decode("", ""), promptCount + 1)
        }
    }
}
