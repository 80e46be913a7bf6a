package analytics2

import com.bytedance.applog.AppLog
import org.json.JSONObject
import StringTable.StringDecoder

object EventTracker {

/** 发送自定义事件，参数构造由调用方提供 */
fun trackEvent(event: String, builder: (JSONObject) -> Unit) {
    val json = JSONObject()
    builder.invoke(json)
    AppLog.onEventV3(event, json)
}

/** 带有完整自定义字段的事件 */
fun trackDetailedEvent(
    adType: String,
    adNetwork: String,
    adScene: String,
    adId: String,
    status: Int,
    errorMsg: String?,
    duration: Long,
    revenue: Double? = null,
    quantity: String? = null,
    unit: String? = null,
    channel: String? = null,
    userId: String? = null
) {
    trackEvent(StringDecoder.decode("", "")) { p ->
        p.put(StringDecoder.decode("", ""), adType)
        p.put(StringDecoder.decode("", ""), adNetwork)
        p.put(StringDecoder.decode("", ""), adScene)
        p.put(StringDecoder.decode("", ""), adId)
        p.put(StringDecoder.decode("", ""), status)
        p.put(StringDecoder.decode("", ""), errorMsg ?: "")
        p.put(StringDecoder.decode("", ""), duration)
        revenue?.let { if (!it.isNaN()) p.put(StringDecoder.decode("", ""), it) }
        p.put(StringDecoder.decode("", ""), quantity)
        p.put(StringDecoder.decode("", ""), unit)
        p.put(StringDecoder.decode("", ""), channel)
        p.put(StringDecoder.decode("", ""), userId)
    }
}

/** 简单事件 */
fun trackSimpleEvent(eventName: String, event: String, param1: String, param2: String) {
    trackEvent(StringDecoder.decode("", "")) { p ->
        p.put(StringDecoder.decode("", ""), eventName)
        p.put(StringDecoder.decode("", ""), event)
        p.put(StringDecoder.decode("", ""), param1)
        p.put(StringDecoder.decode("", ""), param2)
    }
}

/** 纯数值或计数类事件 */
fun trackCountEvent(name: String, count: Int, value: Long) {
    trackEvent(StringDecoder.decode("", "")) { p ->
        p.put(StringDecoder.decode("", ""), name)
        p.put(StringDecoder.decode("", ""), count)
        p.put(StringDecoder.decode("", ""), value)
    }
}

/** 布尔标志类事件 */
fun trackFlagEvent(name: String, flag: Boolean) {
    trackEvent(StringDecoder.decode("", "")) { p ->
        p.put(StringDecoder.decode("", ""), name)
        p.put(StringDecoder.decode("", ""), flag)
    }
}
}
