/*
 * Tests the FutureDorveBex bridge the game calls: the server sync run by init, reading a stored
 * config value, the verify dialog and its timeout, and the version, toast and quit calls. setUp
 * configures AppLog and the shared server for plain bodies and gives UnityPlayer a started
 * activity for the dialog, toast and quit to use. The main looper only advances when idle is
 * called, so a dialog timeout fires only when idle is given enough time.
 */
package com.dorridex.ubridge

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import app.data.LocalStorage
import app.stats.AppServer
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.unity3d.player.UnityPlayer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FutureDorveBexTest {
    private val bridge = FutureDorveBex()

    @Before
    fun setUp() {
        AppLog.init(RuntimeEnvironment.getApplication(), InitConfig("", ""))
        AppServer.configure(plain = true)
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** Past the bridge's one-second throttle on this call, which reads the wall clock. */
    private fun showVerify() {
        Thread.sleep(1_100)
        bridge.showVerify()
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun initRunsTheFirstServerSyncAgainstTheServer() {
        val server = AppServer.fresh()
        bridge.init("", "", "")
        // the app-start request, then the login and user-info requests that follow it
        assertNotNull(server.takeRequest(5000))
        assertNotNull(server.takeRequest(5000))
        // Drains the remaining requests so they do not show up in the next test's server.
        while (server.takeRequest(1000) != null) Unit
        idle()
    }

    @Test
    fun aStoredConfigValueIsReadByName() {
        // the server config as the app stores it (its keys are hidden strings)
        LocalStorage.put("", JSONObject().put("", JSONObject().put("gold", 5).toString()).toString())
        assertEquals("5", bridge.getGameConfigParam("gold"))
        assertNull(bridge.getGameConfigParam("silver"))
    }

    @Test
    fun theVerifyDialogsSuccessClosesItAndItsTimeout() {
        val server = AppServer.fresh()
        showVerify()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val page = shadowOf(dialog.findViewById<WebView>(com.dorridex.core.R.id.verify_web_view))
        val verify = page.getJavascriptInterface("verify")
        // onSuccess is called by reflection with isAccessible set, since the interface object's
        // method may not be public, just as the page's script would call it.
        verify.javaClass.getMethod("onSuccess", String::class.java).apply { isAccessible = true }.invoke(verify, "{}")
        idle()
        assertFalse(dialog.isShowing)
        // 181 s is past the dialog's timeout; no request arriving shows that success disarmed it.
        idle(181_000)
        assertNull(server.takeRequest(500))
    }

    @Test
    fun showingTheVerifyDialogAgainDisarmsTheFirstTimeout() {
        val server = AppServer.fresh()
        showVerify()
        idle(2_000)
        showVerify()
        idle(179_000)
        // By now 181 s have passed since the first show but only 179 s since the second, so a
        // request here could only come from the first timer, which must have been disarmed.
        assertNull(server.takeRequest(500))
        idle(2_000)
        // Two more seconds put the second timer past its timeout too, and its request does arrive.
        assertNotNull(server.takeRequest(5000))
    }

    @Test
    fun thePlainCallsGiveTheManifestsVersionToastAndQuit() {
        assertEquals("1.0", bridge.getVersionName())
        assertEquals(1, bridge.getVersionCode())
        bridge.toast("hello")
        idle()
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)
        assertEquals("hello", toast?.text.toString())
        bridge.quitApp()
        // quitApp acts on UnityPlayer's current activity, which was set in setUp.
        assertTrue(UnityPlayer.currentActivity.isFinishing)
    }
}
