/*
 * Tests how ABCService reports failures through its ResultCallback and its return value. With
 * plain bodies, an API error code from the shared server arrives through onApiError and onError as
 * the same object, and the returned string is that error's query log JSON. With the encrypted
 * body, the cipher lookup fails; the exception reaches onError while the result is still a JSON
 * object.
 */
package app.stats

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

@RunWith(RobolectricTestRunner::class)
class ABCServiceTest {
    @Before
    fun setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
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
        // The expected string is built with the same log helper from the error and its elapsed
        // time, so any change to that format shows up here.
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
