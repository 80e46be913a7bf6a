/*
 * Sends a set of POST calls to one backend and hands each result both to a ResultCallback and back
 * to the caller as a string. Every method builds a mutable parameter map from optional typed
 * fields and caller extras, then encodes it. Debug builds send plain JSON and other builds send
 * HttpClient's encrypted body, posted with the shared apiService and read back as an ApiResponse.
 * Each reply updates ServerTimeSync, forwards its analytics to AppState.logger and becomes an
 * ApiException when its code is non-zero; a present durian value then reaches
 * AppState.statusListener. The login and logout paths also write or clear the token in PrefsStore,
 * and failures are reported to the listener and returned as a log string instead of being thrown.
 */
package app.stats

import app.annotation.JsonField
import app.core.AppState
import app.core.HttpClient
import app.core.PrefsStore
import app.core.ResultCallback
import app.core.ServerTimeSync
import app.error.ApiException
import app.model.Analytic
import app.model.ApiResponse
import StringTable.StringDecoder
import p.buildQueryLogJson
import com.google.gson.JsonObject

/**
 * The object keeps no field besides TAG; every method reads and writes shared state only through
 * AppState, HttpClient, ServerTimeSync and PrefsStore.
 */
object ABCService {
    @JvmField
    val TAG = StringDecoder.decode("", "")
    
    /**
     * Optional inputs for adReport. Each non-null property is copied by hand into the request map
     * under a decoded key, and a null one is left out of the body rather than sent as null; the
     * methods in this file do not read the JsonField names.
     */
    data class AdReportParams(
        @JsonField("ad_value") val adValue: Double?,
        @JsonField("ad_currency") val adCurrency: String?,
        @JsonField("ad_type") val adType: String?
    )
    
    /**
     * Optional inputs for coinReward, copied the same way, so a CoinRewardParams with every field
     * null produces a body holding only the caller's extras.
     */
    data class CoinRewardParams(
        @JsonField("event_id") val eventId: String?,
        @JsonField("random") val random: String?,
        @JsonField("ad_value") val adValue: Double?,
        @JsonField("ad_currency") val adCurrency: String?,
        @JsonField("amount") val amount: Int?
    )
    
    /**
     * Single optional input for registerOrLogin; a null deviceId sends no device entry unless
     * extraParams supplies one.
     */
    data class LoginParams(
        @JsonField("device_id") val deviceId: String?
    )
    
    /**
     * Optional inputs for withDraw, each added only when non-null; goodsId goes into the map as an
     * Int, not as a string.
     */
    data class WithdrawParams(
        @JsonField("goods_id") val goodsId: Int?,
        @JsonField("full_name") val fullName: String?,
        @JsonField("draw_account") val drawAccount: String?,
        @JsonField("factory") val factory: String?
    )
    
    // 上报广告价值
    suspend fun adReport(
        abcAdReportParams: AdReportParams,
        networkListener: ResultCallback<String>,
        extraParams: Map<String, Any?>?
    ): String? {
        // Starts empty so that absent fields are simply missing from the request.
        val combined = mutableMapOf<String, Any?>()
        // Typed fields go in before extraParams, so an extra under the same key replaces them;
        // adValue 0.5 plus an extra of 0.7 under that key sends 0.7.
        abcAdReportParams.adValue?.let { combined[StringDecoder.decode("", "")] = it }
        abcAdReportParams.adCurrency?.let { combined[StringDecoder.decode("", "")] = it }
        abcAdReportParams.adType?.let { combined[StringDecoder.decode("", "")] = it }
        // isNullOrEmpty covers both a null map and an empty one; either leaves the typed fields as
        // the whole body.
        if (!extraParams.isNullOrEmpty()) {
            combined.putAll(extraParams)
        }

        // Endpoint for this report, decoded on every call rather than stored.
        val link = StringDecoder.decode("", "")
        // Wall-clock start, used only on the failure branch, where response timestamps may not
        // exist.
        val requestStartTime = System.currentTimeMillis()
        try {
            // Both builders take the same map; only the encoding of the body depends on
            // AppState.isDebug.
            val body = if (AppState.isDebug) {
                HttpClient.buildJsonBody(combined)
            } else {
                HttpClient.buildEncryptedBody(combined)
            }
            // postRequest is a suspend call, so the coroutine waits here for the reply; anything
            // it throws goes to the catch at the end.
            val res = HttpClient.apiService.postRequest(link, body)
            // Elapsed time comes from OkHttp's raw response stamps, not the wall clock: sent at
            // 1000 ms and received at 1250 ms gives 250. This figure is reported on success and
            // carried by every ApiException raised below.
            val tookTime = res.raw().receivedResponseAtMillis - res.raw().sentRequestAtMillis

            // A null body and a body of another type both fail the safe cast and become
            // ApiException 90001, still carrying the measured time.
            val response = res.body() as? ApiResponse
                ?: throw ApiException(90001, StringDecoder.decode("", ""), tookTime)

            // Server time is stored before the code check, so it is updated even when the reply
            // reports an error.
            ServerTimeSync.setServerTime(response.time)

            // Analytics are also forwarded before the code check, so events attached to a failed
            // reply are still tracked; each gets a fresh map, and a null values map sends an empty
            // one.
            response.common?.analytics?.forEach { analytic: Analytic ->
                val merged = mutableMapOf<String, Any>()
                analytic.values?.let { merged.putAll(it) }
                AppState.logger.track(analytic.event, merged)
            }

            // Any code other than 0 is a failure, and a missing message falls back to a decoded
            // default; the throw skips the status update and the whole success path.
            if (response.code != 0) {
                throw ApiException(response.code, response.message ?: StringDecoder.decode("", ""), tookTime)
            }
            // durian is acted on only when present: 1 reports true, any other value such as 0 or 2
            // reports false, and null leaves the listener untouched.
            response.durian?.let { AppState.statusListener.onStatusChanged(it == 1) }

            // The data payload is serialized, passed to buildQueryLogJson with no exception and
            // the elapsed time, then parsed into a JsonObject and written out again; the returned
            // string is that round trip, not the raw payload.
            val success = HttpClient.gson.toJson(response.data)
            val logJson = success.buildQueryLogJson(null, tookTime)
            val jsonObject = HttpClient.gson.fromJson(logJson, JsonObject::class.java)
            val final =
                try {
                    // Only this re-serialization is mapped to ApiException 90002, with the
                    // serialized data appended to the message. A parse failure in fromJson above
                    // reaches the outer catch as a plain exception and is timed by the wall clock.
                    HttpClient.gson.toJson(jsonObject) ?: throw NullPointerException(StringDecoder.decode("", ""))
                } catch (e: Exception) {
                    val errorMsg = StringDecoder.decode("", "") + HttpClient.gson.toJson(response.data)
                    throw ApiException(90002, errorMsg, tookTime)
                }

            // onSuccess runs inside the try, so an exception thrown by the listener lands in the
            // catch below and the listener then also receives onError.
            networkListener.onSuccess(final)
            return final
        } catch (exception: Exception) {
            // Every failure reaches onError, and an ApiException also reaches onApiError
            // afterwards, so a listener that handles both callbacks sees an API failure twice.
            networkListener.onError(exception)
            if (exception is ApiException) networkListener.onApiError(exception)
            // An ApiException supplies its own network time. Anything else, such as a connection
            // failure, uses wall-clock time since requestStartTime: started at 5000 ms and failing
            // at 5400 ms gives 400.
            val tookTime = if (exception is ApiException) exception.elapsed else System.currentTimeMillis() - requestStartTime
            // Failures return a log string built from an empty payload and the exception instead
            // of throwing, so callers receive a string on both paths.
            return "".buildQueryLogJson(exception, tookTime)
        }
    }
    
    // 广告奖励金币
    suspend fun coinReward(
        abcCoinRewardParams: CoinRewardParams,
        networkListener: ResultCallback<String>,
        extraParams: Map<String, Any?>?
    ): String? {
        // Same flow as adReport with five optional fields; extraParams is merged last and can
        // override any of them, amount included.
        val combined = mutableMapOf<String, Any?>()
        abcCoinRewardParams.eventId?.let { combined[StringDecoder.decode("", "")] = it }
        abcCoinRewardParams.random?.let { combined[StringDecoder.decode("", "")] = it }
        abcCoinRewardParams.adValue?.let { combined[StringDecoder.decode("", "")] = it }
        abcCoinRewardParams.adCurrency?.let { combined[StringDecoder.decode("", "")] = it }
        abcCoinRewardParams.amount?.let { combined[StringDecoder.decode("", "")] = it }
        if (!extraParams.isNullOrEmpty()) {
            combined.putAll(extraParams)
        }

        // Endpoint for coin rewards, decoded per call.
        val link = StringDecoder.decode("", "")
        val requestStartTime = System.currentTimeMillis()
        try {
            val body = if (AppState.isDebug) {
                HttpClient.buildJsonBody(combined)
            } else {
                HttpClient.buildEncryptedBody(combined)
            }
            val res = HttpClient.apiService.postRequest(link, body)
            // Network-only time: sent at 2000 ms and received at 2300 ms gives 300.
            val tookTime = res.raw().receivedResponseAtMillis - res.raw().sentRequestAtMillis

            val response = res.body() as? ApiResponse
                ?: throw ApiException(90001, StringDecoder.decode("", ""), tookTime)

            // Set before the code check, as in every method here.
            ServerTimeSync.setServerTime(response.time)

            response.common?.analytics?.forEach { analytic: Analytic ->
                val merged = mutableMapOf<String, Any>()
                analytic.values?.let { merged.putAll(it) }
                AppState.logger.track(analytic.event, merged)
            }

            // A rejected reward carries the server's own code in the ApiException, and onApiError
            // receives it unchanged.
            if (response.code != 0) {
                throw ApiException(response.code, response.message ?: StringDecoder.decode("", ""), tookTime)
            }
            // The status flag is reported only after a code 0 reply.
            response.durian?.let { AppState.statusListener.onStatusChanged(it == 1) }

            val success = HttpClient.gson.toJson(response.data)
            val logJson = success.buildQueryLogJson(null, tookTime)
            val jsonObject = HttpClient.gson.fromJson(logJson, JsonObject::class.java)
            val final =
                try {
                    HttpClient.gson.toJson(jsonObject) ?: throw NullPointerException(StringDecoder.decode("", ""))
                } catch (e: Exception) {
                    val errorMsg = StringDecoder.decode("", "") + HttpClient.gson.toJson(response.data)
                    throw ApiException(90002, errorMsg, tookTime)
                }

            // The listener and the return value get the same string.
            networkListener.onSuccess(final)
            return final
        } catch (exception: Exception) {
            networkListener.onError(exception)
            if (exception is ApiException) networkListener.onApiError(exception)
            // Error-path timing follows the same two cases as adReport.
            val tookTime = if (exception is ApiException) exception.elapsed else System.currentTimeMillis() - requestStartTime
            return "".buildQueryLogJson(exception, tookTime)
        }
    }
    
    // 执行额外的POST请求
    suspend fun extraPost(
        requestAPILink: String,
        params: Map<String, Any?>?,
        networkListener: ResultCallback<String>,
        loginPost: Boolean = false,
        logoutPost: Boolean = false
    ): String? {
        // The caller supplies both the endpoint and the whole body here; a null or empty params
        // map posts an empty map.
        var requestParams = mutableMapOf<String, Any?>()
        if (!params.isNullOrEmpty()) {
            requestParams.putAll(params)
        }
        
        // Start time, used only when no ApiException carries its own duration.
        val startTime = System.currentTimeMillis()
        try {
            val body = if (AppState.isDebug) {
                HttpClient.buildJsonBody(requestParams)
            } else {
                HttpClient.buildEncryptedBody(requestParams)
            }
            // requestAPILink is posted exactly as given, with no decoding or checking.
            val res = HttpClient.apiService.postRequest(requestAPILink, body)
            val duration = res.raw().receivedResponseAtMillis - res.raw().sentRequestAtMillis

            // The same 90001 rule applies when the body is not an ApiResponse.
            val wrapper = res.body() as? ApiResponse ?: throw ApiException(90001, StringDecoder.decode("", ""), duration)

            // 更新服务器时间
            ServerTimeSync.setServerTime(wrapper.time)
            
            // 处理analytics
            wrapper.common?.analytics?.forEach { data ->
                val merged = mutableMapOf<String, Any>()
                data.values?.let { merged.putAll(it) }
                AppState.logger.track(data.event, merged)
            }
            
            // A non-zero code throws before the token handling below, so a failed login never
            // stores a token and a failed logout never clears it.
            if (wrapper.code != 0) throw ApiException(wrapper.code, wrapper.message ?: StringDecoder.decode("", ""), duration)
            
            // successMap is wrapper.data itself, which is serialized again below for the returned
            // string.
            val successMap = wrapper.data
            // With loginPost, a token field in the data is saved. A missing field or an empty
            // string stores nothing, and a value asString cannot read throws, is printed and
            // ignored, so the request still counts as a success.
            if (loginPost) {
                try {
                    val token = successMap?.get(StringDecoder.decode("", ""))?.asString ?: ""
                    if(token.isNotEmpty()) {
                        PrefsStore.putToken(token)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // logoutPost writes an empty token whatever the data holds; if both flags are true
            // this write runs second, so the stored token ends empty.
            if (logoutPost) {
                PrefsStore.putToken("")
            }
            // The status flag is applied after any token change.
            wrapper.durian?.let { AppState.statusListener.onStatusChanged(it == 1) }
            
            // The returned string is built the same way as in adReport.
            val successString = HttpClient.gson.toJson(wrapper.data)
            val logJson = successString.buildQueryLogJson(null, duration)
            val obj = HttpClient.gson.fromJson(logJson, JsonObject::class.java)
            
            val jsonString = try {
                HttpClient.gson.toJson(obj) ?: throw NullPointerException(StringDecoder.decode("", ""))
            } catch (e: Exception) {
                // Only the re-serialization failure becomes 90002; the message ends with the
                // serialized data.
                throw ApiException(90002, StringDecoder.decode("", "") + HttpClient.gson.toJson(wrapper.data), duration)
            }
            
            // onSuccess runs only after the token writes above have completed.
            networkListener.onSuccess(jsonString)
            return jsonString
        } catch (exception: Exception) {
            networkListener.onError(exception)
            if (exception is ApiException) networkListener.onApiError(exception)
            
            // A network duration for API failures, wall-clock time since startTime for everything
            // else.
            val duration: Long = if (exception is ApiException) exception.elapsed else System.currentTimeMillis() - startTime
            
            // The caller gets an error log string instead of an exception.
            return "".buildQueryLogJson(exception, duration)
        }
    }
    
    // App开启查询
    suspend fun queryAppStart(
        networkListener: ResultCallback<String>,
        extraParams: Map<String, Any?>? = null
    ): String? {
        // Only extraParams is sent; with the default null the body is an empty map.
        var requestParams = mutableMapOf<String, Any?>()
        if (!extraParams.isNullOrEmpty()) {
            requestParams.putAll(extraParams)
        }

        // Endpoint for the app-start query.
        val link = StringDecoder.decode("", "")
        val requestStartTime = System.currentTimeMillis()
        try {
            val body = if (AppState.isDebug) {
                HttpClient.buildJsonBody(requestParams)
            } else {
                HttpClient.buildEncryptedBody(requestParams)
            }
            val res = HttpClient.apiService.postRequest(link, body)
            // Network time from the response stamps, as in adReport.
            val tookTime = res.raw().receivedResponseAtMillis - res.raw().sentRequestAtMillis

            val response = res.body() as? ApiResponse
                ?: throw ApiException(90001, StringDecoder.decode("", ""), tookTime)

            // Server time updates even if the code check below fails.
            ServerTimeSync.setServerTime(response.time)

            response.common?.analytics?.forEach { analytic: Analytic ->
                val merged = mutableMapOf<String, Any>()
                analytic.values?.let { merged.putAll(it) }
                AppState.logger.track(analytic.event, merged)
            }

            if (response.code != 0) {
                throw ApiException(response.code, response.message ?: StringDecoder.decode("", ""), tookTime)
            }
            // Reached only after a code 0 reply.
            response.durian?.let { AppState.statusListener.onStatusChanged(it == 1) }

            val success = HttpClient.gson.toJson(response.data)
            val logJson = success.buildQueryLogJson(null, tookTime)
            val jsonObject = HttpClient.gson.fromJson(logJson, JsonObject::class.java)
            val final =
                try {
                    HttpClient.gson.toJson(jsonObject) ?: throw NullPointerException(StringDecoder.decode("", ""))
                } catch (e: Exception) {
                    val errorMsg = StringDecoder.decode("", "") + HttpClient.gson.toJson(response.data)
                    throw ApiException(90002, errorMsg, tookTime)
                }

            networkListener.onSuccess(final)
            // The same string goes to the listener and to the caller.
            return final
        } catch (exception: Exception) {
            networkListener.onError(exception)
            if (exception is ApiException) networkListener.onApiError(exception)
            val tookTime = if (exception is ApiException) exception.elapsed else System.currentTimeMillis() - requestStartTime
            // On failure the listener has already been notified, and the error log string is
            // returned.
            return "".buildQueryLogJson(exception, tookTime)
        }
    }
    
    // 查询商品列表
    suspend fun queryGoods(
        networkListener: ResultCallback<String>,
        extraParams: Map<String, Any?>? = null
    ): String? {
        // Body holds only extraParams, empty when it is null or defaulted.
        var requestParams = mutableMapOf<String, Any?>()
        if (!extraParams.isNullOrEmpty()) {
            requestParams.putAll(extraParams)
        }

        // Endpoint for the goods list query.
        val link = StringDecoder.decode("", "")
        val requestStartTime = System.currentTimeMillis()
        try {
            val body = if (AppState.isDebug) {
                HttpClient.buildJsonBody(requestParams)
            } else {
                HttpClient.buildEncryptedBody(requestParams)
            }
            val res = HttpClient.apiService.postRequest(link, body)
            val tookTime = res.raw().receivedResponseAtMillis - res.raw().sentRequestAtMillis

            val response = res.body() as? ApiResponse
                ?: throw ApiException(90001, StringDecoder.decode("", ""), tookTime)

            // Time sync and analytics run before the code check.
            ServerTimeSync.setServerTime(response.time)

            response.common?.analytics?.forEach { analytic: Analytic ->
                val merged = mutableMapOf<String, Any>()
                analytic.values?.let { merged.putAll(it) }
                AppState.logger.track(analytic.event, merged)
            }

            if (response.code != 0) {
                throw ApiException(response.code, response.message ?: StringDecoder.decode("", ""), tookTime)
            }
            // A null durian leaves the status listener untouched.
            response.durian?.let { AppState.statusListener.onStatusChanged(it == 1) }

            val success = HttpClient.gson.toJson(response.data)
            val logJson = success.buildQueryLogJson(null, tookTime)
            val jsonObject = HttpClient.gson.fromJson(logJson, JsonObject::class.java)
            val final =
                try {
                    HttpClient.gson.toJson(jsonObject) ?: throw NullPointerException(StringDecoder.decode("", ""))
                } catch (e: Exception) {
                    val errorMsg = StringDecoder.decode("", "") + HttpClient.gson.toJson(response.data)
                    throw ApiException(90002, errorMsg, tookTime)
                }

            networkListener.onSuccess(final)
            // Success string, returned after the listener call.
            return final
        } catch (exception: Exception) {
            networkListener.onError(exception)
            if (exception is ApiException) networkListener.onApiError(exception)
            val tookTime = if (exception is ApiException) exception.elapsed else System.currentTimeMillis() - requestStartTime
            // Non-API failures are timed from requestStartTime.
            return "".buildQueryLogJson(exception, tookTime)
        }
    }
    
    // 查询slots
    suspend fun querySlots(
        networkListener: ResultCallback<String>,
        extraParams: Map<String, Any?>?
    ): String? {
        // extraParams has no default here, unlike queryAppStart and queryGoods, so callers must
        // pass it, even as null.
        var requestParams = mutableMapOf<String, Any?>()
        if (!extraParams.isNullOrEmpty()) {
            requestParams.putAll(extraParams)
        }

        // Endpoint for the slots query.
        val link = StringDecoder.decode("", "")
        val requestStartTime = System.currentTimeMillis()
        try {
            val body = if (AppState.isDebug) {
                HttpClient.buildJsonBody(requestParams)
            } else {
                HttpClient.buildEncryptedBody(requestParams)
            }
            val res = HttpClient.apiService.postRequest(link, body)
            val tookTime = res.raw().receivedResponseAtMillis - res.raw().sentRequestAtMillis

            val response = res.body() as? ApiResponse
                ?: throw ApiException(90001, StringDecoder.decode("", ""), tookTime)

            ServerTimeSync.setServerTime(response.time)

            response.common?.analytics?.forEach { analytic: Analytic ->
                val merged = mutableMapOf<String, Any>()
                analytic.values?.let { merged.putAll(it) }
                AppState.logger.track(analytic.event, merged)
            }

            // Non-zero codes are thrown with the server's code and message.
            if (response.code != 0) {
                throw ApiException(response.code, response.message ?: StringDecoder.decode("", ""), tookTime)
            }
            response.durian?.let { AppState.statusListener.onStatusChanged(it == 1) }

            val success = HttpClient.gson.toJson(response.data)
            val logJson = success.buildQueryLogJson(null, tookTime)
            val jsonObject = HttpClient.gson.fromJson(logJson, JsonObject::class.java)
            val final =
                try {
                    HttpClient.gson.toJson(jsonObject) ?: throw NullPointerException(StringDecoder.decode("", ""))
                } catch (e: Exception) {
                    val errorMsg = StringDecoder.decode("", "") + HttpClient.gson.toJson(response.data)
                    throw ApiException(90002, errorMsg, tookTime)
                }

            // The listener receives the round-tripped string before it is returned.
            networkListener.onSuccess(final)
            return final
        } catch (exception: Exception) {
            networkListener.onError(exception)
            if (exception is ApiException) networkListener.onApiError(exception)
            val tookTime = if (exception is ApiException) exception.elapsed else System.currentTimeMillis() - requestStartTime
            // Error log string built from an empty payload.
            return "".buildQueryLogJson(exception, tookTime)
        }
    }
    
    // 用户数据查询
    suspend fun queryUserInfo(
        networkListener: ResultCallback<String>,
        extraParams: Map<String, Any?>? = null
    ): String? {
        // Body holds only extraParams.
        val combined = mutableMapOf<String, Any?>()
        if (!extraParams.isNullOrEmpty()) {
            combined.putAll(extraParams)
        }

        // Endpoint for the user data query.
        val link = StringDecoder.decode("", "")
        val requestStartTime = System.currentTimeMillis()
        try {
            val body = if (AppState.isDebug) {
                HttpClient.buildJsonBody(combined)
            } else {
                HttpClient.buildEncryptedBody(combined)
            }
            val res = HttpClient.apiService.postRequest(link, body)
            val tookTime = res.raw().receivedResponseAtMillis - res.raw().sentRequestAtMillis

            val response = res.body() as? ApiResponse
                ?: throw ApiException(90001, StringDecoder.decode("", ""), tookTime)

            // The server clock is updated from every reply that parses as an ApiResponse.
            ServerTimeSync.setServerTime(response.time)

            response.common?.analytics?.forEach { analytic: Analytic ->
                val merged = mutableMapOf<String, Any>()
                analytic.values?.let { merged.putAll(it) }
                AppState.logger.track(analytic.event, merged)
            }

            if (response.code != 0) {
                throw ApiException(response.code, response.message ?: StringDecoder.decode("", ""), tookTime)
            }
            // Only a value of 1 reports true.
            response.durian?.let { AppState.statusListener.onStatusChanged(it == 1) }

            val success = HttpClient.gson.toJson(response.data)
            val logJson = success.buildQueryLogJson(null, tookTime)
            val jsonObject = HttpClient.gson.fromJson(logJson, JsonObject::class.java)
            val final =
                try {
                    HttpClient.gson.toJson(jsonObject) ?: throw NullPointerException(StringDecoder.decode("", ""))
                } catch (e: Exception) {
                    val errorMsg = StringDecoder.decode("", "") + HttpClient.gson.toJson(response.data)
                    throw ApiException(90002, errorMsg, tookTime)
                }

            // Success path ends here with the same string for listener and caller.
            networkListener.onSuccess(final)
            return final
        } catch (exception: Exception) {
            networkListener.onError(exception)
            if (exception is ApiException) networkListener.onApiError(exception)
            val tookTime = if (exception is ApiException) exception.elapsed else System.currentTimeMillis() - requestStartTime
            // Failure path returns the error log string.
            return "".buildQueryLogJson(exception, tookTime)
        }
    }
    
    // 提现列表
    suspend fun queryWithdrawList(
        networkListener: ResultCallback<String>,
        extraParams: Map<String, Any?>? = null
    ): String? {
        // Body holds only extraParams.
        val combined = mutableMapOf<String, Any?>()
        if (!extraParams.isNullOrEmpty()) {
            combined.putAll(extraParams)
        }

        // Endpoint for the withdrawal list query.
        val link = StringDecoder.decode("", "")
        val requestStartTime = System.currentTimeMillis()
        try {
            val body = if (AppState.isDebug) {
                HttpClient.buildJsonBody(combined)
            } else {
                HttpClient.buildEncryptedBody(combined)
            }
            val res = HttpClient.apiService.postRequest(link, body)
            val tookTime = res.raw().receivedResponseAtMillis - res.raw().sentRequestAtMillis

            // A body that is not an ApiResponse becomes 90001.
            val response = res.body() as? ApiResponse
                ?: throw ApiException(90001, StringDecoder.decode("", ""), tookTime)

            ServerTimeSync.setServerTime(response.time)

            response.common?.analytics?.forEach { analytic: Analytic ->
                val merged = mutableMapOf<String, Any>()
                analytic.values?.let { merged.putAll(it) }
                AppState.logger.track(analytic.event, merged)
            }

            if (response.code != 0) {
                throw ApiException(response.code, response.message ?: StringDecoder.decode("", ""), tookTime)
            }
            response.durian?.let { AppState.statusListener.onStatusChanged(it == 1) }

            val success = HttpClient.gson.toJson(response.data)
            val logJson = success.buildQueryLogJson(null, tookTime)
            val jsonObject = HttpClient.gson.fromJson(logJson, JsonObject::class.java)
            val final =
                try {
                    HttpClient.gson.toJson(jsonObject) ?: throw NullPointerException(StringDecoder.decode("", ""))
                } catch (e: Exception) {
                    val errorMsg = StringDecoder.decode("", "") + HttpClient.gson.toJson(response.data)
                    throw ApiException(90002, errorMsg, tookTime)
                }

            // The listener is notified before the value is returned.
            networkListener.onSuccess(final)
            return final
        } catch (exception: Exception) {
            networkListener.onError(exception)
            if (exception is ApiException) networkListener.onApiError(exception)
            val tookTime = if (exception is ApiException) exception.elapsed else System.currentTimeMillis() - requestStartTime
            // The elapsed time follows the same two-case rule as the other methods.
            return "".buildQueryLogJson(exception, tookTime)
        }
    }
    
    // 登录/注册
    suspend fun registerOrLogin(
        abcLoginParams: LoginParams,
        networkListener: ResultCallback<String>,
        extraParams: Map<String, Any?>?
    ): String? {
        // Body starts with the optional device id, then extras, which can replace it.
        val combined = mutableMapOf<String, Any?>()
        abcLoginParams.deviceId?.let { combined[StringDecoder.decode("", "")] = it }
        if (!extraParams.isNullOrEmpty()) {
            combined.putAll(extraParams)
        }

        // Endpoint for login or registration.
        val link = StringDecoder.decode("", "")
        val requestStartTime = System.currentTimeMillis()
        try {
            val body = if (AppState.isDebug) {
                HttpClient.buildJsonBody(combined)
            } else {
                HttpClient.buildEncryptedBody(combined)
            }
            val res = HttpClient.apiService.postRequest(link, body)
            val tookTime = res.raw().receivedResponseAtMillis - res.raw().sentRequestAtMillis

            val response = res.body() as? ApiResponse
                ?: throw ApiException(90001, StringDecoder.decode("", ""), tookTime)

            ServerTimeSync.setServerTime(response.time)

            response.common?.analytics?.forEach { analytic: Analytic ->
                val merged = mutableMapOf<String, Any>()
                analytic.values?.let { merged.putAll(it) }
                AppState.logger.track(analytic.event, merged)
            }

            // A failed login throws here, before any token is read.
            if (response.code != 0) {
                throw ApiException(response.code, response.message ?: StringDecoder.decode("", ""), tookTime)
            }
            // Unlike extraPost, the token save always runs after a code 0 reply; a missing or
            // empty token leaves the stored one unchanged.
            try {
                val token = response.data?.get(StringDecoder.decode("", ""))?.asString ?: ""
                if(token.isNotEmpty()) {
                    PrefsStore.putToken(token)
                }
            } catch (e: Exception) {
                // A token value that cannot be read as a string is printed and skipped without
                // failing the call.
                e.printStackTrace()
            }

            // The status flag is reported after the token is stored.
            response.durian?.let { AppState.statusListener.onStatusChanged(it == 1) }

            val success = HttpClient.gson.toJson(response.data)
            val logJson = success.buildQueryLogJson(null, tookTime)
            val jsonObject = HttpClient.gson.fromJson(logJson, JsonObject::class.java)
            val final =
                try {
                    HttpClient.gson.toJson(jsonObject) ?: throw NullPointerException(StringDecoder.decode("", ""))
                } catch (e: Exception) {
                    val errorMsg = StringDecoder.decode("", "") + HttpClient.gson.toJson(response.data)
                    throw ApiException(90002, errorMsg, tookTime)
                }

            // Token storage has finished by the time the listener sees success.
            networkListener.onSuccess(final)
            return final
        } catch (exception: Exception) {
            networkListener.onError(exception)
            if (exception is ApiException) networkListener.onApiError(exception)
            val tookTime = if (exception is ApiException) exception.elapsed else System.currentTimeMillis() - requestStartTime
            // Failure returns the error log string.
            return "".buildQueryLogJson(exception, tookTime)
        }
    }
    
    // 提现
    suspend fun withDraw(
        abcWithdrawParams: WithdrawParams,
        networkListener: ResultCallback<String>,
        extraParams: Map<String, Any?>?
    ): String? {
        // Four optional withdrawal fields, each added only when non-null.
        val combined = mutableMapOf<String, Any?>()
        abcWithdrawParams.goodsId?.let { combined[StringDecoder.decode("", "")] = it }
        abcWithdrawParams.fullName?.let { combined[StringDecoder.decode("", "")] = it }
        abcWithdrawParams.drawAccount?.let { combined[StringDecoder.decode("", "")] = it }
        abcWithdrawParams.factory?.let { combined[StringDecoder.decode("", "")] = it }
        // Extras merge last and can replace any withdrawal field.
        if (!extraParams.isNullOrEmpty()) {
            combined.putAll(extraParams)
        }

        // Endpoint for the withdrawal request.
        val link = StringDecoder.decode("", "")
        val requestStartTime = System.currentTimeMillis()
        try {
            val body = if (AppState.isDebug) {
                HttpClient.buildJsonBody(combined)
            } else {
                HttpClient.buildEncryptedBody(combined)
            }
            val res = HttpClient.apiService.postRequest(link, body)
            val tookTime = res.raw().receivedResponseAtMillis - res.raw().sentRequestAtMillis

            val response = res.body() as? ApiResponse
                ?: throw ApiException(90001, StringDecoder.decode("", ""), tookTime)

            ServerTimeSync.setServerTime(response.time)

            response.common?.analytics?.forEach { analytic: Analytic ->
                val merged = mutableMapOf<String, Any>()
                analytic.values?.let { merged.putAll(it) }
                AppState.logger.track(analytic.event, merged)
            }

            // A refused withdrawal becomes an ApiException with the server's code.
            if (response.code != 0) {
                throw ApiException(response.code, response.message ?: StringDecoder.decode("", ""), tookTime)
            }
            // Status reported only on success.
            response.durian?.let { AppState.statusListener.onStatusChanged(it == 1) }

            val success = HttpClient.gson.toJson(response.data)
            val logJson = success.buildQueryLogJson(null, tookTime)
            val jsonObject = HttpClient.gson.fromJson(logJson, JsonObject::class.java)
            val final =
                try {
                    HttpClient.gson.toJson(jsonObject) ?: throw NullPointerException(StringDecoder.decode("", ""))
                } catch (e: Exception) {
                    val errorMsg = StringDecoder.decode("", "") + HttpClient.gson.toJson(response.data)
                    throw ApiException(90002, errorMsg, tookTime)
                }

            // Listener and caller receive the same success string.
            networkListener.onSuccess(final)
            return final
        } catch (exception: Exception) {
            networkListener.onError(exception)
            if (exception is ApiException) networkListener.onApiError(exception)
            val tookTime = if (exception is ApiException) exception.elapsed else System.currentTimeMillis() - requestStartTime
            // Failure path ends with the error log string instead of a throw.
            return "".buildQueryLogJson(exception, tookTime)
        }
    }
}
