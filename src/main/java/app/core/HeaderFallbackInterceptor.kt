/*
 * Adds a header holding CryptoHelper.shortHash of AppState.version to each outgoing request and
 * logs the resulting headers.
 */
package app.core

import app.logging.Logger
import StringTable.StringDecoder
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderFallbackInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val orig: Request = chain.request()
        // If building the header or logging fails, the unmodified request is sent, so the call
        // goes ahead in both cases.
        val sent: Request = try {
            val builder = orig.newBuilder()
                .header(StringDecoder.decode("", ""), CryptoHelper.shortHash(AppState.version.toString()))
            val request: Request = builder.build()

            Logger.log(StringDecoder.decode("", "") + request.headers)

            request
        } catch (e: Exception) {
            // Send the unmodified request if anything above fails
            orig
        }
        return chain.proceed(sent)
    }
}
