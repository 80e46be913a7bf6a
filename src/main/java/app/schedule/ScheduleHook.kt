/*
 * Turns a due reminder into a notification. Each entry point passes its id, title, text and
 * progress to show, which resolves the strings through the app context and hands a NotifyInfo to
 * NotificationHelper.
 */
package app.schedule

import app.data.AppContextHolder
import com.dorridex.core.R
import com.dorridex.core.notify.core.NotificationHelper
import notifier.NotifyInfo

/**
 * What ReminderScheduler does when a reminder is due: the daily reminder (id 999) and the refresh
 * notice (id 1301), the two notifications PrivacyConsent dismisses when ads are switched off.
 */
object ScheduleHook {
    const val NOTIFY_DUE_ID = 999
    const val REFRESH_DUE_ID = 1301

    /**
     * The daily reminder shows progress 100 and the refresh notice shows 0.
     */
    @JvmStatic
    fun onNotifyDue() = show(NOTIFY_DUE_ID, R.string.notify_due_title, R.string.notify_due_content, 100)

    @JvmStatic
    fun onRefreshDue() = show(REFRESH_DUE_ID, R.string.notify_refresh_title, R.string.notify_refresh_content, 0)

    private fun show(id: Int, title: Int, content: Int, progress: Int) {
        // The holder's context must be set before any reminder fires. Both notifications use the
        // same channel name and small icon.
        val context = AppContextHolder.getContext()
        NotificationHelper.showNotification(
            NotifyInfo(
                id,
                context.getString(title),
                context.getString(content),
                progress,
                context.getString(R.string.notify_channel_name),
                R.drawable.notify_small_icon
            )
        )
    }
}
