/*
 * Forwards AppLog identifier events to analytics. registerDataObserver listens for AppLog's
 * id-loaded and remote-id callbacks and passes the device, install and third id through logEvent.
 * sendEvent pairs each value with its key, sends one particular event name to AppLog with all
 * pairs in a Bundle, and adds each non-empty id, plus AppLog's user unique id, as an Adjust
 * session callback parameter.
 */
package analytics

import StringTable.StringDecoder
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.bytedance.applog.AppLog
import com.bytedance.applog.IDataObserver
import org.json.JSONObject
import tuples.KeyValue
import tuples.NotifyPayload

object AppLogTracker {
    @JvmStatic
    fun logEvent(event: String, did: String, iid: String, uid: String) { sendEvent(event, did, iid, uid) }

    private fun sendEvent(event: String, did: String, iid: String, uid: String) {
        // Each key comes from the string table and names both the Bundle entry and the Adjust
        // parameter.
        val eventPair = NotifyPayload.of(StringDecoder.decode("", ""), event)
        val didPair = NotifyPayload.of(StringDecoder.decode("", ""), did)
        val iidPair = NotifyPayload.of(StringDecoder.decode("", ""), iid)
        val uidPair = NotifyPayload.of(StringDecoder.decode("", ""), uid)
        // AppLog's user unique id may be null, which is why only it is checked with isNullOrEmpty
        // below.
        val userPair = NotifyPayload.of(StringDecoder.decode("", ""), AppLog.getUserUniqueID())

        // Only one event name is sent on to AppLog. For every other name, only the Adjust
        // parameters below are set.
        if (StringDecoder.decode("", "") == event) {
            val bundle = Bundle()
            fun Bundle.putPair(pair: KeyValue<String, String>) { putString(pair.key, pair.value) }
            bundle.putPair(eventPair)
            bundle.putPair(didPair)
            bundle.putPair(iidPair)
            bundle.putPair(uidPair)
            bundle.putPair(userPair)
            AppLog.onEventV3(StringDecoder.decode("", ""), bundle)
        }

        // This runs for every event name, so each id callback refreshes the Adjust session
        // parameters even when nothing goes to AppLog.
        if (didPair.value.isNotEmpty()) Adjust.addSessionCallbackParameter(didPair.key, didPair.value)
        if (iidPair.value.isNotEmpty()) Adjust.addSessionCallbackParameter(iidPair.key, iidPair.value)
        if (uidPair.value.isNotEmpty()) Adjust.addSessionCallbackParameter(uidPair.key, uidPair.value)
        if (!userPair.value.isNullOrEmpty()) Adjust.addSessionCallbackParameter(userPair.key, userPair.value)
    }

    @JvmStatic
    fun registerDataObserver() {
        AppLog.addDataObserver(object : IDataObserver {
            override fun onRemoteConfigGet(success: Boolean, sdk: JSONObject?) {}
            override fun onIdLoaded(did: String, iid: String, uid: String) {
                // Both callbacks go through logEvent, each with its own event name from the string
                // table.
                logEvent(StringDecoder.decode("", ""), did, iid, uid)
            }
            override fun onRemoteAbConfigGet(success: Boolean, ab: JSONObject) {}
            override fun onAbVidsChange(vids: String, externalVids: String) {}
            // On a remote id update, only the new values are logged. The new session id takes the
            // uid position, so it is stored under the uid key.
            override fun onRemoteIdGet(
                changed: Boolean, oldDid: String?, newDid: String,
                oldIid: String, newIid: String, oldSsid: String, newSsid: String
            ) { logEvent(StringDecoder.decode("", ""), newDid, newIid, newSsid) }
        })
    }
}
