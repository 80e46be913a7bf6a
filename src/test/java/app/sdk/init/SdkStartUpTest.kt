/*
 * Confirms that starting the app, which Robolectric does by building App, runs the SDK start-up
 * steps in order once the main looper is drained. The lifecycle time must already be set, and
 * AppState.startTime must equal it rounded down to a whole second, so 1234567 ms gives 1234000.
 */
package app.sdk.init

import android.os.Looper
import app.core.AppState
import com.bytedance.applog.AppLog
import com.cherry.coresdk.gamecash.lifecycle.GameLifecycle
import com.dorridex.game.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SdkStartUpTest {
    @Test
    fun appStartRunsTheSdkStepsInOrder() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        // The start-up steps are queued on the main looper, so nothing is checked until it is
        // idle.
        shadowOf(Looper.getMainLooper()).idle()
        // the lifecycle step ran before the backend step, which took its start time
        assertTrue(GameLifecycle.currentTime() > 0)
        assertEquals(GameLifecycle.currentTime() / 1000 * 1000, AppState.startTime)
        // the last step: AppsFlyer's conversion data reached the analytics profile
        assertEquals("Organic", AppLog.profile.getString("af_status"))
    }
}
