/*
 * Reads named parameters out of a stored server reply. The reply text sits in LocalStorage, and
 * one of its fields holds the parameter object. getParam returns "" when the reply is missing, the
 * field or key is absent, or either text is not valid JSON, so callers cannot tell an empty value
 * from a missing one.
 */
package app.data

import StringTable.StringDecoder
import org.json.JSONObject

/**
 * The cloud parameters: values of the server config that ServiceWrapper stores from the
 * app-start reply, read by name.
 */
object CloudParams {
    /**
     * The LocalStorage key of the reply and the reply field holding the parameters, which getParam
     * reads in that order.
     */
    private val replyKey = StringDecoder.decode("", "")
    private val paramsKey = StringDecoder.decode("", "")

    @JvmStatic
    fun getParam(key: String): String {
        val reply = LocalStorage.getString(replyKey) ?: return ""
        return try {
            // Going through toString lets the field be either a nested object or a string holding
            // JSON; both parse the same way.
            val params = JSONObject(reply).opt(paramsKey)?.toString() ?: return ""
            JSONObject(params).optString(key)
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun getString(key: String): String = getParam(key)

    /** A parameter kept locally from an earlier reply, or null. */
    @JvmStatic
    fun getCachedString(key: String): String? = LocalStorage.getString(key)
}
