/*
 * Builds the shared OkHttp and Retrofit stack and the request bodies sent through it. Each body
 * merges the caller's parameters with a common set drawn from AppState, device and locale data,
 * the stored token and the current time. The encrypted variant passes the merged JSON through
 * CryptoHelper before it is sent. The OkHttp client is assembled when this object first loads,
 * while Retrofit and the ApiService proxy are created on first use, so settings read at those
 * moments stay fixed afterwards.
 */
package app.core

import com.google.gson.Gson
import com.ishumei.smantifraud.SmAntiFraud
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import StringTable.StringDecoder

object HttpClient {
    val gson: Gson = Gson()

    /**
     * Requests pass through the interceptors in the order they are added: logging (debug only),
     * then HeaderFallbackInterceptor, then DecryptInterceptor. Responses pass back through them in
     * reverse order.
     */
    private var client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30L, TimeUnit.SECONDS)
        .readTimeout(30L, TimeUnit.SECONDS)
        .writeTimeout(30L, TimeUnit.SECONDS)
        .sslSocketFactory(SslConfig.socketFactory(), SslConfig.trustManager())
        .hostnameVerifier(AppHostnameVerifier())
        .apply {
            // This is checked once, at construction, so changing AppState.isDebug later neither
            // adds nor removes logging.
            if (AppState.isDebug) {
                val loggingInterceptor = HttpLoggingInterceptor { message ->
                    logLine(message)
                }.apply { level = HttpLoggingInterceptor.Level.BODY }
                addInterceptor(loggingInterceptor)
            }
        }
        .addInterceptor(HeaderFallbackInterceptor())
        .addInterceptor(DecryptInterceptor())
        .build()

    /**
     * Built on first access, so the base URL is whatever the system property or AppState holds at
     * that moment.
     */
    private val retrofit = lazy {
        Retrofit.Builder()
            .client(client)
            // The server: the address configured in AppState, unless the setting names another
            .baseUrl(System.getProperty(SERVER_URL_PROPERTY) ?: AppState.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /** The setting (system property) that points the client at another server, e.g. a local stand-in. */
    const val SERVER_URL_PROPERTY = "game.server.url"

    /**
     * Created once. Because ApiService takes its URL per call, the base URL only serves to resolve
     * relative paths; an absolute URL replaces it.
     */
    val apiService: ApiService by lazy {
        retrofit.value.create(ApiService::class.java)
    }

    /**
     * A new map is built on every call, so the timestamps, elapsed time and token are always
     * current. Both times are whole seconds from integer division, so 5,999 ms becomes 5.
     */
    private fun buildCommonParams(): Map<String, Any?> {
        val params = HashMap<String, Any?>()
        params[StringDecoder.decode("", "")] = AppState.version
        params[StringDecoder.decode("", "")] = AppState.appId
        params[StringDecoder.decode("", "")] = DeviceInfo.sdkVersion
        params[StringDecoder.decode("", "")] = AppState.versionCode
        params[StringDecoder.decode("", "")] = AppState.versionName
        params[StringDecoder.decode("", "")] = System.currentTimeMillis() / 1000
        params[StringDecoder.decode("", "")] = (System.currentTimeMillis() - AppState.startTime) / 1000
        params[StringDecoder.decode("", "")] = DeviceInfo.model
        params[StringDecoder.decode("", "")] = DeviceInfo.manufacturer
        params[StringDecoder.decode("", "")] = AppState.appLogSsid
        params[StringDecoder.decode("", "")] = AppState.appLogDid
        // A null id, or any exception thrown by the anti-fraud SDK, becomes an empty string, so
        // the body is still built.
        params[StringDecoder.decode("", "")] = try {
            SmAntiFraud.getDeviceId() ?: ""
        } catch (e: Exception) {
            ""
        }
        params[StringDecoder.decode("", "")] = AppState.adjustId
        params[StringDecoder.decode("", "")] = AppState.advertisingId
        params[StringDecoder.decode("", "")] = PrefsStore.getToken()
        params[StringDecoder.decode("", "")] = AppState.countryCode
        params[StringDecoder.decode("", "")] = AppState.languageCode
        params[StringDecoder.decode("", "")] = StringDecoder.decode("", "")
        // AssertionError is an Error rather than an Exception, so it needs its own catch. Either
        // failure reports an empty zone name.
        val timeZoneName = try {
            java.util.TimeZone.getDefault().getDisplayName(false, java.util.TimeZone.SHORT)
        } catch (e: AssertionError) {
            ""
        } catch (e: Exception) {
            ""
        }
        params[StringDecoder.decode("", "")] = timeZoneName
        params[StringDecoder.decode("", "")] = TimeZoneInfo.getUtcOffset()
        if (AppState.needReportSim) {
            params[StringDecoder.decode("", "")] = CryptoHelper.encrypt(SimInfoProvider.getSimInfo())
        }
        params[StringDecoder.decode("", "")] = AppState.country
        return params
    }

    // Output of the HTTP logging interceptor is discarded.
    private fun logLine(message: String) {
    }

    /**
     * Caller parameters are added first and common parameters after, so on a key clash the common
     * value wins. A null map sends only the common parameters.
     */
    fun buildJsonBody(extraParams: Map<String, Any?>?): RequestBody {
        val body = LinkedHashMap<String, Any?>()
        extraParams?.let { body.putAll(it) }
        body.putAll(buildCommonParams())

        return RequestBody.create(
            StringDecoder.decode("", "").toMediaTypeOrNull(),
            gson.toJson(body)
        )
    }

    /**
     * Merges the parameters in the same way as buildJsonBody, but sends the encrypted JSON text.
     * If encryption returns null, the body is an empty string.
     */
    fun buildEncryptedBody(extraParams: Map<String, Any?>?): RequestBody {
        val body = LinkedHashMap<String, Any?>()
        extraParams?.let { body.putAll(it) }
        body.putAll(buildCommonParams())

        return RequestBody.create(
            StringDecoder.decode("", "").toMediaTypeOrNull(),
            CryptoHelper.encrypt(gson.toJson(body)) ?: ""
        )
    }
}
