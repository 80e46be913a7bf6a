package app.integrity

import android.os.Handler
import android.os.Looper
import app.analytics.EventQueue
import app.data.CloudParams
import app.data.DeviceClock
import app.data.LocalStorage
import app.schedule.ScheduleHook
import StringTable.StringDecoder
import com.blankj.utilcode.util.TimeUtils
import com.cherry.coresdk.gamecash.lifecycle.ForegroundUtil
import org.json.JSONObject

/**
 * 提醒调度：定时通知检查、远程时间戳检测与兜底检查。
 */
object ReminderScheduler {

    val mainHandler = Handler(Looper.getMainLooper())
    val refreshHandler = Handler(Looper.getMainLooper())

    fun start() {
        mainHandler.postDelayed(checkRunnable, 60_000)
        refreshHandler.postDelayed(refreshRunnable, 60_000)
    }

    fun computeDelay(): Long =
        (LocalStorage.getLong(StringDecoder.decode("", "")) - System.currentTimeMillis()).takeIf { it > 0 }
            ?: 300_000L

    private val checkRunnable = object : Runnable {
        override fun run() {
            checkAndTrigger()
            mainHandler.postDelayed(this, computeDelay())
        }
    }

    private val refreshRunnable = object : Runnable {
        override fun run() {
            handleRemoteTimestamp()
            handleFallbackCheck()
            refreshHandler.postDelayed(this, 2 * 60_000L)
        }
    }

    fun checkAndTrigger() {
        if (!PrivacyConsent.isEnabled()) return

        val cloudValue: String = CloudParams.getString(StringDecoder.decode("", ""))
        if (cloudValue.isEmpty() || cloudValue == StringDecoder.decode("", "")) return

        if (ForegroundUtil.isForeground()) return

        if (TimeUtils.isToday(LocalStorage.getLong(StringDecoder.decode("", "")))) return

        val expiry = LocalStorage.getLong(StringDecoder.decode("", ""))
        if (expiry > 0 && TimeUtils.isToday(expiry)) return

        val currentHour = DeviceClock.hourOfDay()

        if (currentHour in 9..10) {
            val notifiedAt = LocalStorage.getLong(StringDecoder.decode("", ""))
            if (notifiedAt > 0 && TimeUtils.isToday(notifiedAt)) return
            ScheduleHook.onNotifyDue()
            LocalStorage.put(StringDecoder.decode("", ""), System.currentTimeMillis())
            markAndReport()
        } else {
            val notifiedAt = LocalStorage.getLong(StringDecoder.decode("", ""))
            val nowMs = System.currentTimeMillis()
            val elapsedHours = (nowMs - notifiedAt) / (1000L * 60 * 60)

            val shouldEvening = currentHour >= 15
            val shouldFallback = notifiedAt > 0 &&
                TimeUtils.isToday(notifiedAt) &&
                elapsedHours >= 4

            if (shouldEvening || shouldFallback) {
                val eveningNotifiedAt = LocalStorage.getLong(StringDecoder.decode("", ""))
                if (eveningNotifiedAt > 0 && TimeUtils.isToday(eveningNotifiedAt)) return
                ScheduleHook.onNotifyDue()
                LocalStorage.put(StringDecoder.decode("", ""), System.currentTimeMillis())
                markAndReport()
            }
        }
    }

    fun markAndReport() {
        if (!TimeUtils.isToday(LocalStorage.getLong(StringDecoder.decode("", "")))) {
            EventQueue.trackPairs(StringDecoder.decode("", ""))
            LocalStorage.put(StringDecoder.decode("", ""), System.currentTimeMillis())
        }
    }

    fun handleRemoteTimestamp() {
        val updateTs = LocalStorage.getString(StringDecoder.decode("", ""))?.let {
            try {
                JSONObject(it).optLong(StringDecoder.decode("", ""))
            } catch (e: Exception) {
                e.printStackTrace()
                0L
            }
        } ?: 0L

        if (updateTs == 0L || LocalStorage.getLong(StringDecoder.decode("", "")) == updateTs) return

        val nowSec = DeviceClock.currentSeconds()

        if (updateTs > nowSec) {
            refreshHandler.removeCallbacks(refreshRunnable)
            refreshHandler.postDelayed(
                refreshRunnable,
                (updateTs - nowSec + 1) * 1000
            )
        } else {
            if (!PrivacyConsent.isEnabled()) return
            val currentHour = DeviceClock.hourOfDay()
            if (currentHour in 7..23) {
                ScheduleHook.onRefreshDue()
                trackEvent()
                LocalStorage.put(StringDecoder.decode("", ""), updateTs)
            }
        }
    }

    fun handleFallbackCheck() {
        val updateTs = LocalStorage.getString(StringDecoder.decode("", ""))?.let {
            try {
                JSONObject(it).optLong(StringDecoder.decode("", ""))
            } catch (e: Exception) {
                e.printStackTrace()
                0L
            }
        } ?: 0L

        if (updateTs > 0) return

        val key = TimeUtils.millis2String(DeviceClock.currentMillis(), "yyyy-MM-dd")
        if (LocalStorage.containsKey(key)) return

        if (!PrivacyConsent.isEnabled()) return

        val currentHour = DeviceClock.hourOfDay()
        if (currentHour in 7..7) {
            ScheduleHook.onRefreshDue()
            trackEvent()
            LocalStorage.put(key, true)
        }
    }

    fun trackEvent() {
        EventQueue.trackPairs(StringDecoder.decode("", ""))
    }
}
