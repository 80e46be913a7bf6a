/*
 * Holds one analytics event for Gson: its name and an optional value map, each bound to a JSON
 * field by SerializedName. Equality and hash both use the two fields, so instances with the same
 * name and equal maps match.
 */
package app.model

import com.google.gson.annotations.SerializedName
import StringTable.StringDecoder

class Analytic {

    @SerializedName("event")
    lateinit var event: String

    @SerializedName("values")
    var values: Map<String, Any>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Analytic) return false

        // event is lateinit, so comparing or hashing an instance before event is set throws.
        if (event != other.event) return false
        if (values != other.values) return false

        return true
    }

    override fun hashCode(): Int {
        var result = event.hashCode()
        // A null map adds 0 to the hash.
        result = 31 * result + (values?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return StringDecoder.decode("", "") + event + StringDecoder.decode("", "") + values + ")"
    }
}
