package app.integrity

import app.analytics.EventQueue
import app.data.CloudParams
import app.data.LocalStorage
import app.push.PushRegistry
import app.schedule.ScheduleHook
import StringTable.StringDecoder
import com.dorridex.core.notify.core.NotificationHelper

/**
 * 广告总开关与启用状态的计算、切换及上报。
 */
object PrivacyConsent {

    private var listener: StatusListener? = null

    private var enabled: Boolean = true

    @JvmField
    val sourceFlagKey: String = StringDecoder.decode("", "")
    @JvmField
    val remoteFlagKey: String = StringDecoder.decode("", "")
    @JvmField
    val cachedFlagKey: String = StringDecoder.decode("", "")
    @JvmField
    val stateKey: String = StringDecoder.decode("", "")

    @JvmStatic
    fun isEnabled(): Boolean = enabled

    @JvmStatic
    fun hasConsentValue(): Boolean {
        return CloudParams.getString(stateKey) == StringDecoder.decode("", "")
    }

    @JvmStatic
    fun computeConsentFlags(): Int {
        val sourceFlag = CloudParams.getString(sourceFlagKey)
        val remoteFlag = CloudParams.getString(remoteFlagKey)
        val cachedFlag = CloudParams.getCachedString(cachedFlagKey)

        var bits = 0
        if (sourceFlag == StringDecoder.decode("", "") && InstallReferrerTracker.isNonOrganicInstall()) {
            bits = bits or 0x01
        }
        if (StringDecoder.decode("", "") ==
            LocalStorage.getString(StringDecoder.decode("", ""))
        ) {
            bits = bits or 0x01
        }
        if (remoteFlag == StringDecoder.decode("", "") && cachedFlag == StringDecoder.decode("", "")) {
            bits = bits or 0x02
        }
        return bits
    }

    @JvmStatic
    fun applyConsentFlags() {
        val flags = computeConsentFlags()
        val storedValue = LocalStorage.getString(StringDecoder.decode("", ""))
        val matches = StringDecoder.decode("", "") == storedValue
        val detail = StringDecoder.decode(
            if (matches) "" else "",
            if (matches) "" else ""
        )

        when (flags) {
            0 -> applyEnabledState(true, "")
            1 -> applyEnabledState(false, detail)
            2 -> applyEnabledState(false, StringDecoder.decode("", ""))
            3 -> applyEnabledState(false, StringDecoder.decode("", "") + detail)
        }
    }

    @JvmStatic
    fun refreshConsent() {
        setConsent(!hasConsentValue(), notifyListener = true, reason = StringDecoder.decode("", ""))
    }

    @JvmStatic
    fun setConsent(hasConsent: Boolean, notifyListener: Boolean, reason: String) {
        val repeatTrigger = LocalStorage.getBoolean(StringDecoder.decode("", ""), true)
        if (hasConsent) {
            AdManager.getInstance().setEnabled(true)
            if (notifyListener) {
                listener?.onStateChanged(true)
            }
            if (!repeatTrigger) {
                EventQueue.track(
                    StringDecoder.decode("", ""),
                    mapOf(
                        StringDecoder.decode("", "") to StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") to StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") to reason
                    )
                )
            }
        } else {
            AdManager.getInstance().setEnabled(false)
            if (notifyListener) {
                listener?.onStateChanged(false)
            }
            if (!repeatTrigger) {
                EventQueue.track(
                    StringDecoder.decode("", ""),
                    mapOf(
                        StringDecoder.decode("", "") to StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") to StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") to reason
                    )
                )
            }
        }
    }

    @JvmStatic
    fun applyEnabledState(enable: Boolean, reason: String) {
        val repeatTrigger = LocalStorage.getBoolean(StringDecoder.decode("", ""), true)
        if (enable) {
            enabled = true
            listener?.onMessage(StringDecoder.decode("", ""))
            LocalStorage.put(StringDecoder.decode("", ""), true)

            val storedId = LocalStorage.getString(StringDecoder.decode("", ""))
            if (!storedId.isNullOrEmpty()) {
                PushRegistry.register(storedId)
            }

            if (!repeatTrigger) {
                EventQueue.track(
                    StringDecoder.decode("", ""),
                    mapOf(
                        StringDecoder.decode("", "") to StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") to StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") to reason
                    )
                )
            }
        } else {
            enabled = false
            listener?.onMessage(StringDecoder.decode("", ""))
            LocalStorage.put(StringDecoder.decode("", ""), false)
            NotificationHelper.dismissNotification(ScheduleHook.NOTIFY_DUE_ID, StringDecoder.decode("", ""))
            NotificationHelper.dismissNotification(ScheduleHook.REFRESH_DUE_ID, StringDecoder.decode("", ""))

            if (!repeatTrigger) {
                EventQueue.track(
                    StringDecoder.decode("", ""),
                    mapOf(
                        StringDecoder.decode("", "") to StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") to StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") to reason
                    )
                )
            }
        }
    }

    @JvmStatic
    fun setListener(statusListener: StatusListener?) {
        listener = statusListener
    }
}
