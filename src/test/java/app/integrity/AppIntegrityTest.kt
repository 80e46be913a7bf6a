/*
 * Checks that a revoked token in the stored block list switches consent and ads off and clears the
 * posted reminders, and supplies holdTheEventQueue to the other tests. The test first sets up
 * shared state: MMKV, a drained main looper, consent forced on and the notification permission
 * granted. It then stores the block list, posts both reminders and calls checkRevokedTokens twice,
 * first without a listed token and then with one.
 */
package app.integrity

import StringTable.StringDecoder
import ads.bridge.MediationInit
import android.app.NotificationManager
import android.content.Context
import app.analytics.EventQueue
import app.data.LocalStorage
import app.schedule.ScheduleHook
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppIntegrityTest {
    @Test
    fun aRevokedTokenSwitchesAdsOffAndDismissesTheReminders() {
        holdTheEventQueue()
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        shadowOf(android.os.Looper.getMainLooper()).idle() // what the app's start left on the main thread
        PrivacyConsent.applyEnabledState(true, "") // other tests in this process may have switched it off
        shadowOf(app).grantPermissions("") // the permission NotificationHelper checks (a hidden name)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val states = ArrayList<Boolean>()
        PrivacyConsent.setListener(object : StatusListener {
            override fun onStateChanged(enabled: Boolean) { states += enabled }
            override fun onMessage(message: String) {}
        })
        // the server's block list, stored from its reply (the keys are hidden strings)
        val key = StringDecoder.decode("", "")
        val blockList = JSONObject().put(key, "[\"revoked\"]").toString()
        LocalStorage.put(key, JSONObject().put(key, blockList).toString())
        ScheduleHook.onNotifyDue()
        ScheduleHook.onRefreshDue()

        // A list with no blocked token must leave everything as it was: consent stays on and both
        // reminders remain posted.
        AppIntegrity.checkRevokedTokens(listOf("valid"))
        assertTrue(PrivacyConsent.isEnabled())
        assertEquals(2, notifications.size())

        AppIntegrity.checkRevokedTokens(listOf("valid", "revoked"))
        assertFalse(PrivacyConsent.isEnabled())
        assertFalse(MediationInit.isAdsAllowed())
        // Exactly one state change is recorded, so the first call, which found nothing revoked,
        // must not notify the listener at all.
        assertEquals(listOf(false), states)
        assertEquals(0, notifications.size())
    }
}

/**
 * Holds the event queue's thread through a test: its first event kills it (its Room database's name is a hidden
 * string, ""), and a later send throws. Robolectric drops the held events and lets the thread go after the test.
 */
internal fun holdTheEventQueue() {
    EventQueue.logTag // starts the thread
    // Pausing the looper of the thread found by name keeps its queued events from running;
    // single() fails if no looper, or more than one, carries that name.
    ShadowLooper.pauseLooper(ShadowLooper.getAllLoopers().single { it.thread.name == StringDecoder.decode("", "") })
}
