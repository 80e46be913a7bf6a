/*
 * Gson-mapped response envelope with a status code, message, time, optional config and a raw JSON
 * data object left for callers to parse.
 */
package app.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import StringTable.StringDecoder

data class ApiResponse(

    @SerializedName("code")
    val code: Int,

    @SerializedName("message")
    val message: String,

    @SerializedName("time")
    val time: Long,

    @SerializedName("durian")
    val durian: Int?,

    @SerializedName("common")
    val common: AfConfig?,

    @SerializedName("data")
    var data: JsonObject?
) {
    /**
     * Overrides the generated toString, joining decoded labels with every field, with nulls
     * printed as "null".
     */
    override fun toString(): String {
        return StringDecoder.decode("", "") + code +
                StringDecoder.decode("", "") + message + StringDecoder.decode("", "") +
                time + StringDecoder.decode("", "") + durian + StringDecoder.decode("", "") +
                common + StringDecoder.decode("", "") + data + ")"
    }
}
