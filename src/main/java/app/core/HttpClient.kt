package app.core

import com.google.gson.Gson
import com.ishumei.smantifraud.SmAntiFraud
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import oc.c0_2
import oc.x_2
import oc.z_2
import StringTable.StringDecoder

object HttpClient {
    val gson: Gson = Gson()

    private var client: z_2 = z_2.a_2()
        .d(30L, TimeUnit.SECONDS)
        .L(30L, TimeUnit.SECONDS)
        .Y(30L, TimeUnit.SECONDS)
        .X(SslConfig.socketFactory(), SslConfig.trustManager())
        .K(AppHostnameVerifier())
        .apply {
            if (AppState.isSdkEnabled) {
                val loggingInterceptor = cd.a_2 { message ->
                    logLine(message)
                }.apply { b(cd.a_2.a_3.BODY) }
                a(loggingInterceptor)
            }
        }
        .a(HeaderFallbackInterceptor())
        .a(DecryptInterceptor())
        .b()

    private val retrofit = lazy {
        jd.z_2.b_2()
            .g(client)
            .c(AppState.deviceId)
            .b(kd.a_2.f())
            .a(p3.a_2.a.a())
            .e()
    }

    private val apiService = lazy {
        retrofit.value.b(ApiService::class.java)
    }

    private fun buildCommonParams(): Map<String, Any?> {
        val params = HashMap<String, Any?>()
        params[StringDecoder.decode("", "")] = AppState.version
        params[StringDecoder.decode("", "")] = AppState.appId
        params[StringDecoder.decode("", "")] = DeviceInfo.sdkVersion
        params[StringDecoder.decode("", "")] = AppState.sdkType
        params[StringDecoder.decode("", "")] = AppState.appKey
        params[StringDecoder.decode("", "")] = System.currentTimeMillis() / 1000
        params[StringDecoder.decode("", "")] = (System.currentTimeMillis() - AppState.startTime) / 1000
        params[StringDecoder.decode("", "")] = DeviceInfo.model
        params[StringDecoder.decode("", "")] = DeviceInfo.manufacturer
        params[StringDecoder.decode("", "")] = AppState.orgId
        params[StringDecoder.decode("", "")] = AppState.sessionToken
        params[StringDecoder.decode("", "")] = try {
            SmAntiFraud.getDeviceId() ?: ""
        } catch (e: Exception) {
            ""
        }
        params[StringDecoder.decode("", "")] = AppState.region
        params[StringDecoder.decode("", "")] = AppState.userId
        params[StringDecoder.decode("", "")] = PrefsStore.getString()
        params[StringDecoder.decode("", "")] = AppState.operator
        params[StringDecoder.decode("", "")] = AppState.carrier
        params[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        val timeZoneName = try {
            java.util.TimeZone.getDefault().getDisplayName(false, java.util.TimeZone.SHORT)
        } catch (e: AssertionError) {
            ""
        } catch (e: Exception) {
            ""
        }
        params[StringDecoder.decode("", "")] = timeZoneName
        params[StringDecoder.decode("", "")] = TimeZoneInfo.getUtcOffset()
        if (AppState.isPrivacyAgreed) {
            params[StringDecoder.decode("", "")] = CryptoHelper.encrypt(SimInfoProvider.getSimInfo())
        }
        params[StringDecoder.decode("", "")] = AppState.country
        return params
    }

    // Output of the HTTP logging interceptor is discarded.
    private fun logLine(message: String) {
    }

    fun getApiService(): ApiService {
        return apiService.value
    }

    fun buildJsonBody(extraParams: Map<String, Any>?): c0_2 {
        val body = LinkedHashMap<String, Any?>()
        extraParams?.let { body.putAll(it) }
        body.putAll(buildCommonParams())

        return c0_2.Companion.d(
            x_2.e.b(StringDecoder.decode("", "")),
            gson.toJson(body)
        )
    }

    fun buildEncryptedBody(extraParams: Map<String, Any>?): c0_2 {
        val body = LinkedHashMap<String, Any?>()
        extraParams?.let { body.putAll(it) }
        body.putAll(buildCommonParams())

        return c0_2.Companion.d(
            x_2.e.b(StringDecoder.decode("", "")),
            CryptoHelper.encrypt(gson.toJson(body)) ?: ""
        )
    }
}
