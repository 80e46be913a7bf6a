package app.schedule

import android.app.NotificationManager
import android.content.Context
import android.widget.FrameLayout
import com.dorridex.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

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
        val expanded = notification.bigContentView.apply(app, FrameLayout(app))
        expanded.findViewById<android.view.View>(R.id.notify_close)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}
