package app.model

import b3.c_2
import StringTable.StringDecoder

class AfConfig {

    @c_2("af_switch")
    var afSwitch: Int = 0

    @c_2("anas")
    lateinit var analytics: List<AnalyticsEvent>

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AfConfig) return false

        if (afSwitch != other.afSwitch) return false
        if (analytics != other.analytics) return false

        return true
    }

    override fun hashCode(): Int {
        var result = afSwitch
        result = 31 * result + analytics.hashCode()
        return result
    }

    override fun toString(): String {
        return StringDecoder.decode("", "") + afSwitch + StringDecoder.decode("", "") + analytics + ")"
    }
}
