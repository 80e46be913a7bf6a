package app.core

import app.logging.Logger
import StringTable.StringDecoder
import oc.b0_2
import oc.d0_2
import oc.w_2

class HeaderFallbackInterceptor : w_2 {
    override fun intercept(chain: w_2.a_2): d0_2 {
        val orig: b0_2 = chain.request()
        return try {
            val builder = orig.i()
                .a(StringDecoder.decode("", ""), CryptoHelper.shortHash(AppState.version.toString()))
            val request: b0_2 = builder.b()

            Logger.log(StringDecoder.decode("", "") + request.f())

            chain.a(request)
        } catch (e: Exception) {
            // Send the unmodified request if anything above fails
            chain.a(orig)
        }
    }
}
