package app.model

import b3.c_2
import com.google.gson.m_2
import StringTable.StringDecoder

data class ApiResponse(

    @c_2("code")
    val code: Int,

    @c_2("message")
    val message: String,

    @c_2("time")
    val time: Long,

    @c_2("durian")
    val durian: Int?,

    @c_2("common")
    val common: AfConfig?,

    @c_2("data")
    var data: m_2?
) {
    override fun toString(): String {
        return StringDecoder.decode("", "") + code +
                StringDecoder.decode("", "") + message + StringDecoder.decode("", "") +
                time + StringDecoder.decode("", "") + durian + StringDecoder.decode("", "") +
                common + StringDecoder.decode("", "") + data + ")"
    }
}
