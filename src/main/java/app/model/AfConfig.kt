/*
 * Gson-mapped config holding an integer switch and an optional analytics list, compared by value
 * on both fields.
 */
package app.model

import com.google.gson.annotations.SerializedName
import StringTable.StringDecoder

class AfConfig {

    @SerializedName("af_switch")
    var afSwitch: Int = 0

    @SerializedName("anas")
    var analytics: List<Analytic>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AfConfig) return false

        if (afSwitch != other.afSwitch) return false
        if (analytics != other.analytics) return false

        return true
    }

    override fun hashCode(): Int {
        var result = afSwitch
        // Kotlin's nullable hashCode gives 0 for a null list, so null analytics hashes without
        // throwing, consistent with equals.
        result = 31 * result + analytics.hashCode()
        return result
    }

    override fun toString(): String {
        return StringDecoder.decode("", "") + afSwitch + StringDecoder.decode("", "") + analytics + ")"
    }
}
