package app.core

import app.model.ApiResponse
import app.network.transformResponseBody
import StringTable.StringDecoder
import com.google.gson.m_2
import com.google.gson.s
import oc.d0_2
import oc.w_2

class DecryptInterceptor : w_2 {
    override fun intercept(chain: w_2.a_2): d0_2 {
        val original: d0_2 = chain.a(chain.request())
        var result: d0_2 = original

        try {
            result = original.transformResponseBody { body ->
                val apiResponse = HttpClient.gson.k(body, ApiResponse::class.java) as ApiResponse
                val encrypted: String? = apiResponse.data?.C(StringDecoder.decode("", ""))?.r()

                if (encrypted.isNullOrEmpty()) body else {
                    val decrypted = CryptoHelper.decrypt(encrypted)

                    val dataObj = HttpClient.gson.k(decrypted, m_2::class.java) as m_2

                    val newApiResponse = apiResponse.copy()
                    newApiResponse.data = dataObj
                    HttpClient.gson.t(newApiResponse)
                }
            }
        } catch (e: Exception) {
            // Body is not valid JSON: try decrypting the whole body
            if (e is s) {
                result = original.transformResponseBody { body ->
                    try {
                        val decrypted = CryptoHelper.decrypt(body)
                        val apiResponse = HttpClient.gson.k(decrypted, ApiResponse::class.java) as ApiResponse
                        HttpClient.gson.t(apiResponse)
                    } catch (e: Exception) {
                        body
                    }
                }
            }
        }

        return result
    }
}
