/*
 * Exercises ServiceWrapper bridge calls against the shared test server. A plain JSON request hands
 * its reply to the callback, passes analytics to the tracker and sets the server clock offset,
 * while a 109 reply triggers a new login. setUp initialises MMKV and AppLog and configures plain
 * bodies before each test. Replies come back on the main looper, so the tests have to keep
 * draining it.
 */
package app.integrity

import android.os.Looper
import app.core.EventTracker
import app.core.ServerTimeSync
import app.stats.AppServer
import com.google.gson.JsonParser
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class ServiceWrapperTest {
    @Before
    fun setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        AppLog.init(RuntimeEnvironment.getApplication(), InitConfig("", ""))
        AppServer.configure(plain = true)
    }

    /** Runs the main looper until [value] gives something, as the app's callbacks arrive there. */
    private fun <T> awaitOnMain(value: () -> T?): T? {
        // Polls for up to 5 seconds, idling the main looper and then sleeping 20 ms between
        // checks, because a reply arrives from a network thread before it is posted to main; gives
        // null on timeout.
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun aBridgeCallSendsThePlainBodyAndHandsTheReplyToTheCallback() {
        val server = AppServer.fresh()
        val events = CopyOnWriteArrayList<Pair<String, Map<String, Any?>>>()
        // Reconfigured with a recording tracker; the copy-on-write list stays readable while the
        // network path appends to it.
        AppServer.configure(plain = true, tracker = object : EventTracker {
            override fun track(name: String, params: Map<String, Any?>) {
                events += name to params
            }
        })
        var reply: String? = null

        ServiceWrapper.queryWithdrawList { reply = it }

        assertNotNull(awaitOnMain { reply })
        assertTrue(JsonParser.parseString(server.takeRequest(0)).isJsonObject)
        // the reply's analytics reach the tracker, and its time the clock
        assertEquals("server_request", events.single().first)
        assertEquals("/", events.single().second["path"])
        // An offset under 5000 ms shows the clock was set from the reply's time, which here is
        // close to the local time.
        assertTrue(abs(ServerTimeSync.offsetMillis) < 5000)
    }

    @Test
    fun code109LogsInAgain() {
        val server = AppServer.fresh()
        server.answerNextWith(109, "login expired")

        ServiceWrapper.queryWithdrawList { }

        assertNotNull(server.takeRequest(5000))
        // the 109 answer makes the handler log in: one more request reaches the server
        assertNotNull(server.takeRequest(5000))
        // Drains any further login traffic and idles the main looper so nothing spills into the
        // next test's fresh server.
        while (server.takeRequest(1000) != null) Unit
        shadowOf(Looper.getMainLooper()).idle()
    }
}
