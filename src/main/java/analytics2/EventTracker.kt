package analytics2

import com.bytedance.applog.AppLog
import org.json.JSONObject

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
    trackEvent(u0.a_2.a("", "")) { p ->
        p.put(u0.a_2.a("", ""), adType)
        p.put(u0.a_2.a("", ""), adNetwork)
        p.put(u0.a_2.a("", ""), adScene)
        p.put(u0.a_2.a("", ""), adId)
        p.put(u0.a_2.a("", ""), status)
        p.put(u0.a_2.a("", ""), errorMsg ?: "")
        p.put(u0.a_2.a("", ""), duration)
        revenue?.let { if (!it.isNaN()) p.put(u0.a_2.a("", ""), it) }
        p.put(u0.a_2.a("", ""), quantity)
        p.put(u0.a_2.a("", ""), unit)
        p.put(u0.a_2.a("", ""), channel)
        p.put(u0.a_2.a("", ""), userId)
    }
}

/** 简单事件 */
fun trackSimpleEvent(eventName: String, event: String, param1: String, param2: String) {
    trackEvent(u0.a_2.a("", "")) { p ->
        p.put(u0.a_2.a("", ""), eventName)
        p.put(u0.a_2.a("", ""), event)
        p.put(u0.a_2.a("", ""), param1)
        p.put(u0.a_2.a("", ""), param2)
    }
}

/** 纯数值或计数类事件 */
fun trackCountEvent(name: String, count: Int, value: Long) {
    trackEvent(u0.a_2.a("", "")) { p ->
        p.put(u0.a_2.a("", ""), name)
        p.put(u0.a_2.a("", ""), count)
        p.put(u0.a_2.a("", ""), value)
    }
}

/** 布尔标志类事件 */
fun trackFlagEvent(name: String, flag: Boolean) {
    trackEvent(u0.a_2.a("", "")) { p ->
        p.put(u0.a_2.a("", ""), name)
        p.put(u0.a_2.a("", ""), flag)
    }
}
