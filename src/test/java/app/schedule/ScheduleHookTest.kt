/*
 * Tests the reminders posted by ScheduleHook and ReminderScheduler. A due reminder appears, and
 * the close button in its expanded view dismisses it. The fallback check posts the morning refresh
 * at most once a day. The second test sets the app clock through ServerTimeSync and restores it in
 * finally, so later tests see the real time again.
 */
package app.schedule

import android.app.NotificationManager
import android.content.Context
import android.widget.FrameLayout
import app.core.ServerTimeSync
import app.data.LocalStorage
import app.integrity.PrivacyConsent
import app.integrity.ReminderScheduler
import app.integrity.holdTheEventQueue
import com.dorridex.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ScheduleHookTest {
    @Test
    fun dueReminderIsPostedAndItsCloseButtonDismissesIt() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // the user grants the permission NotificationHelper checks (its name is a hidden string)
        shadowOf(app).grantPermissions("")

        ScheduleHook.onNotifyDue()

        val notification = shadowOf(manager).getNotification(ScheduleHook.NOTIFY_DUE_ID)
        assertNotNull(notification)
        // bigContentView holds RemoteViews; applying them inflates real views, so the close button
        // can be clicked as a user would.
        val expanded = notification.bigContentView.apply(app, FrameLayout(app))
        expanded.findViewById<android.view.View>(R.id.notify_close)!!.performClick()
        // The click's effect goes through the main looper, so it is drained before checking that
        // nothing is still posted.
        ShadowLooper.idleMainLooper()
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }

    @Test
    fun theMorningRefreshWithoutARemoteTimeIsShownOnceADay() {
        holdTheEventQueue()
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        shadowOf(app).grantPermissions("")
        PrivacyConsent.applyEnabledState(true, "") // other tests in this process may have switched it off
        LocalStorage.remove("") // no remote refresh time stored (its key is a hidden string)
        // the app's clock, through the server's time, at 7:30 on a day no other test reaches
        val morning = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1); set(Calendar.HOUR_OF_DAY, 7); set(Calendar.MINUTE, 30) }
        ServerTimeSync.setServerTime(morning.timeInMillis / 1000)
        try {
            ReminderScheduler.handleFallbackCheck()
            assertNotNull(shadowOf(manager).getNotification(ScheduleHook.REFRESH_DUE_ID))
            // Cancelling first means any notification found later could only come from the second
            // check posting again.
            manager.cancel(ScheduleHook.REFRESH_DUE_ID)
            // A few milliseconds pass so the second check sees a later moment of the same day;
            // because the refresh already counts as shown for that day, nothing new is posted.
            Thread.sleep(5) // a later moment of the same morning
            ReminderScheduler.handleFallbackCheck()
            assertNull(shadowOf(manager).getNotification(ScheduleHook.REFRESH_DUE_ID))
        } finally {
            ServerTimeSync.setServerTime(System.currentTimeMillis() / 1000)
        }
    }
}
