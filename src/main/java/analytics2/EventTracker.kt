/*
 * Sends analytics events through AppLog.onEventV3 as an event name plus a JSONObject of
 * parameters. Each helper goes through trackEvent, which creates an empty JSONObject, lets the
 * caller's lambda fill it synchronously, and only then sends it. The helpers differ in event name
 * and in which fields they write, with names and keys taken from StringDecoder.decode.
 */
package analytics2

import com.bytedance.applog.AppLog
import org.json.JSONObject
import StringTable.StringDecoder

object EventTracker {

/** 发送自定义事件，参数构造由调用方提供 */
fun trackEvent(event: String, builder: (JSONObject) -> Unit) {
    val json = JSONObject()
    // An exception thrown by the builder propagates before onEventV3, so that event is not sent.
    builder.invoke(json)
    AppLog.onEventV3(event, json)
}

/** 带有完整自定义字段的事件 */
fun trackDetailedEvent(
    placement: String,
    adType: String,
    network: String,
    adUnitId: String,
    status: Int,
    networkName: String?,
    duration: Long,
    ecpm: Double? = null,
    waterfallName: String? = null,
    testName: String? = null,
    networkPlacement: String? = null,
    sessionId: String? = null
) {
    trackEvent(StringDecoder.decode("", "")) { p ->
        p.put(StringDecoder.decode("", ""), placement)
        p.put(StringDecoder.decode("", ""), adType)
        p.put(StringDecoder.decode("", ""), network)
        p.put(StringDecoder.decode("", ""), adUnitId)
        p.put(StringDecoder.decode("", ""), status)
        // A null networkName is written as an empty string, so this key is always present.
        p.put(StringDecoder.decode("", ""), networkName ?: "")
        p.put(StringDecoder.decode("", ""), duration)
        // ecpm is written only when it is non-null and not NaN, because org.json rejects NaN with
        // a JSONException.
        ecpm?.let { if (!it.isNaN()) p.put(StringDecoder.decode("", ""), it) }
        // These optional values are passed as they are; with org.json, putting null removes the
        // key, so a null waterfallName, testName, networkPlacement or sessionId leaves that field
        // out.
        p.put(StringDecoder.decode("", ""), waterfallName)
        p.put(StringDecoder.decode("", ""), testName)
        p.put(StringDecoder.decode("", ""), networkPlacement)
        p.put(StringDecoder.decode("", ""), sessionId)
    }
}

/** 简单事件 */
fun trackSimpleEvent(placement: String, adType: String, network: String, adUnitId: String) {
    trackEvent(StringDecoder.decode("", "")) { p ->
        p.put(StringDecoder.decode("", ""), placement)
        p.put(StringDecoder.decode("", ""), adType)
        p.put(StringDecoder.decode("", ""), network)
        p.put(StringDecoder.decode("", ""), adUnitId)
    }
}

/** 纯数值或计数类事件 */
fun trackCountEvent(placement: String, status: Int, duration: Long) {
    trackEvent(StringDecoder.decode("", "")) { p ->
        p.put(StringDecoder.decode("", ""), placement)
        p.put(StringDecoder.decode("", ""), status)
        p.put(StringDecoder.decode("", ""), duration)
    }
}

/** 布尔标志类事件 */
fun trackFlagEvent(placement: String, isLoading: Boolean) {
    trackEvent(StringDecoder.decode("", "")) { p ->
        p.put(StringDecoder.decode("", ""), placement)
        // The flag is stored as a JSON boolean.
        p.put(StringDecoder.decode("", ""), isLoading)
    }
}
}
