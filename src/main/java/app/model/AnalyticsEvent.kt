package app.model

import b3.c_2
import StringTable.StringDecoder

class AnalyticsEvent {

    @c_2("event")
    lateinit var event: String

    @c_2("values")
    var values: Map<String, Any?>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AnalyticsEvent) return false

        if (event != other.event) return false
        if (values != other.values) return false

        return true
    }

    override fun hashCode(): Int {
        var result = event.hashCode()
        result = 31 * result + (values?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return StringDecoder.decode("", "") + event + StringDecoder.decode("", "") + values + ")"
    }
}
