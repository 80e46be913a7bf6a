/*
 * Rewrites HTTP response bodies so callers see decrypted payloads. It first parses the body as an
 * ApiResponse; if the data object holds a non-empty string under one field, it decrypts that
 * string with CryptoHelper and sends back a copy of the response with data replaced by the
 * decrypted JSON. If the body is not JSON at all, it tries decrypting the whole body instead. Any
 * other failure returns the original response.
 */
package app.core

import app.model.ApiResponse
import p.transformResponseBody
import StringTable.StringDecoder
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import okhttp3.Interceptor
import okhttp3.Response

class DecryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Response = chain.proceed(chain.request())
        var result: Response = original

        try {
            result = original.transformResponseBody { body ->
                val apiResponse = HttpClient.gson.fromJson(body, ApiResponse::class.java) as ApiResponse
                val encrypted: String? = apiResponse.data?.get(StringDecoder.decode("", ""))?.asString

                // A missing or empty field passes the body through unchanged.
                if (encrypted.isNullOrEmpty()) body else {
                    val decrypted = CryptoHelper.decrypt(encrypted)

                    val dataObj = HttpClient.gson.fromJson(decrypted, JsonObject::class.java) as JsonObject

                    val newApiResponse = apiResponse.copy()
                    newApiResponse.data = dataObj
                    HttpClient.gson.toJson(newApiResponse)
                }
            }
        } catch (e: Exception) {
            // Body is not valid JSON: try decrypting the whole body
            if (e is JsonSyntaxException) {
                // Only a JSON syntax error leads to this second attempt, and it falls back to the
                // raw body if decrypting or parsing fails.
                result = original.transformResponseBody { body ->
                    try {
                        val decrypted = CryptoHelper.decrypt(body)
                        val apiResponse = HttpClient.gson.fromJson(decrypted, ApiResponse::class.java) as ApiResponse
                        HttpClient.gson.toJson(apiResponse)
                    } catch (e: Exception) {
                        body
                    }
                }
            }
        }

        return result
    }
}
