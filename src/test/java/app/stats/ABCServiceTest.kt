package app.stats

import app.core.EventTracker
import app.core.ServerTimeSync
import com.google.gson.JsonParser
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import p.buildQueryLogJson
import java.security.NoSuchAlgorithmException
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class ABCServiceTest {
    @Before
    fun setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
    }

    @Test
    fun aCallSendsThePlainBodyAndHandsTheReplyToTheCaller() {
        val server = AppServer.fresh()
        val events = mutableListOf<Pair<String, Map<String, Any?>>>()
        AppServer.configure(plain = true, tracker = object : EventTracker {
            override fun track(name: String, params: Map<String, Any?>) {
                events += name to params
            }
        })
        val callback = RecordingCallback()

        val result = runBlocking { ABCService.queryUserInfo(callback) }

        val sent = server.takeRequest(5000)
        assertNotNull(sent)
        assertTrue(JsonParser.parseString(sent).isJsonObject)
        assertNull(callback.error)
        assertNotNull(result)
        assertEquals(result, callback.success)
        // the reply's analytics reach the tracker, and its time the clock
        assertEquals("server_request", events.single().first)
        assertEquals("/", events.single().second["path"])
        assertTrue(abs(ServerTimeSync.offsetMillis) < 5000)
    }

    @Test
    fun anApiErrorReachesTheCallerAsTheErrorJson() {
        val server = AppServer.fresh()
        AppServer.configure(plain = true)
        server.answerNextWith(1001, "denied")
        val callback = RecordingCallback()

        val result = runBlocking { ABCService.queryGoods(callback) }

        val error = callback.apiError
        assertNotNull(error)
        assertEquals(1001, error!!.code)
        assertEquals("denied", error.message)
        assertSame(error, callback.error)
        assertNull(callback.success)
        assertEquals("".buildQueryLogJson(error, error.elapsed), result)
    }

    @Test
    fun theEncryptedBodyStopsAtTheHiddenCipherNameAndReachesTheCallerAsAnError() {
        AppServer.configure(plain = false)
        val callback = RecordingCallback()

        val result = runBlocking { ABCService.queryAppStart(callback) }

        assertTrue(callback.error is NoSuchAlgorithmException)
        assertNull(callback.success)
        assertTrue(JsonParser.parseString(result).isJsonObject)
    }
}
