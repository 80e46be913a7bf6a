/*
 * Builds a JSON log string for a query. If the receiver is null or empty it starts from a new
 * object; otherwise it parses the receiver as a JSON object. It then nests the exception's
 * message, plus the error code for an ApiException, and adds queryDuration. All keys come from
 * StringDecoder.
 */
package p

import app.error.ApiException
import com.google.gson.JsonObject
import app.core.HttpClient
import StringTable.StringDecoder

fun String?.buildQueryLogJson(exception: Exception?, queryDuration: Long): String {
    return try {
        if (isNullOrEmpty()) {
            val responseObject = JsonObject()
            exception?.let { errObj ->
                val errInfo = JsonObject()
                errInfo.addProperty(StringDecoder.decode("", ""), errObj.message)

                if (errObj is ApiException) {
                    errInfo.addProperty(StringDecoder.decode("", ""), errObj.getErrorCode())
                }

                responseObject.add(StringDecoder.decode("", ""), errInfo)
            }
            responseObject.addProperty(StringDecoder.decode("", ""), queryDuration)
            HttpClient.gson.toJson(responseObject)
        } else {
            // A receiver that is not valid JSON object text throws here and falls through to the
            // catch branch.
            val requestObject = HttpClient.gson.fromJson(this, JsonObject::class.java)
            exception?.let { errObj ->
                val errInfo = JsonObject()
                errInfo.addProperty(StringDecoder.decode("", ""), errObj.message)

                if (errObj is ApiException) {
                    errInfo.addProperty(StringDecoder.decode("", ""), errObj.getErrorCode())
                }

                requestObject.add(StringDecoder.decode("", ""), errInfo)
            }
            requestObject.addProperty(StringDecoder.decode("", ""), queryDuration)
            HttpClient.gson.toJson(requestObject)
        }
    } catch (ex: Exception) {
        // Any failure above still yields a log: a fresh object with the same error and duration
        // fields, without the original request data.
        val fallbackObject = JsonObject()
        exception?.let { errObj ->
            val errInfo = JsonObject()
            errInfo.addProperty(StringDecoder.decode("", ""), errObj.message)

            if (errObj is ApiException) {
                errInfo.addProperty(StringDecoder.decode("", ""), errObj.getErrorCode())
            }

            fallbackObject.add(StringDecoder.decode("", ""), errInfo)
        }
        fallbackObject.addProperty(StringDecoder.decode("", ""), queryDuration)
        HttpClient.gson.toJson(fallbackObject)
    }
}
