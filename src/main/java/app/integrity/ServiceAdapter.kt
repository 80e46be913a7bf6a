/*
 * Wraps backend calls behind static suspend methods. Most methods build an insertion-ordered map
 * of parameters, with keys and endpoint names taken from StringCodec.decode, and pass it to
 * ABCService, either to the generic extraPost or to a typed call that also takes a params object.
 * Every suspend method hands its ResultCallback straight to ABCService and returns that call's
 * String? result. regLogin is the only method that uses shared state: the mutex and several MMKV
 * entries. requestAdapter and runAsync let callback-style callers run work off the main thread and
 * get the result, or null, back through a StringCallback.
 */
package app.integrity

import analytics.AdjustAnalytics
import app.analytics.AppLogInitHelper
import app.core.ResultCallback
import app.device.DeviceIds
import app.stats.ABCService
import StringTable.StringDecoder as StringCodec
import app.task.TaskRunner
import app.thread.ThreadHelper
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV
import java.util.concurrent.Callable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeoutOrNull

object ServiceAdapter {
    /**
     * Guards only the body of regLogin.
     */
    private val MUTEX = Mutex()
    /**
     * Owner token passed to both lock and unlock; kotlinx Mutex requires the unlock owner to match
     * the lock owner.
     */
    private val LOCK = Any()

    /**
     * Sends all ad-event fields as one flat map through extraPost; nothing is validated, so null
     * arguments are stored as null values.
     */
    @JvmStatic
    suspend fun reportAdEvent(
        adType: String?,
        network: String?,
        adId: String?,
        adSession: String?,
        unitId: String?,
        mediation: String?,
        thirdId: String?,
        count: Int?,
        duration: Long?,
        netWorkListener: ResultCallback<String>
    ): String? {
        // LinkedHashMap keeps insertion order, so ABCService sees the entries in the order written
        // below; if two decoded keys are equal, the later put replaces the earlier value.
        val params: MutableMap<String, Any?> = LinkedHashMap()
        params[StringCodec.decode("", "")] = adType
        params[StringCodec.decode("", "")] = network
        params[StringCodec.decode("", "")] = adId
        params[StringCodec.decode("", "")] = adSession
        params[StringCodec.decode("", "")] = unitId
        params[StringCodec.decode("", "")] = mediation
        params[StringCodec.decode("", "")] = thirdId
        params[StringCodec.decode("", "")] = count
        params[StringCodec.decode("", "")] = duration
        // Client-side timestamp in epoch milliseconds, taken when the map is built rather than
        // when the request is sent.
        params[StringCodec.decode("", "")] = System.currentTimeMillis()
        return ABCService.extraPost(StringCodec.decode("", ""), params, netWorkListener)
    }

    /**
     * Splits the fields: adValue, adCurrency and adType go into AdReportParams, while adEcpm and
     * the identifiers travel in the extra map; the map receives no currency or type entry.
     */
    @JvmStatic
    suspend fun reportAdValue(
        adValue: Double,
        adEcpm: Double,
        adCurrency: String?,
        adType: String?,
        adScene: String?,
        network: String?,
        adId: String?,
        adSession: String?,
        unitId: String?,
        mediation: String?,
        thirdId: String?,
        netWorkListener: ResultCallback<String>
    ): String? {
        val params: MutableMap<String, Any?> = LinkedHashMap()
        // 扩展参数设置
        params[StringCodec.decode("", "")] = adEcpm
        params[StringCodec.decode("", "")] = adScene
        params[StringCodec.decode("", "")] = network
        params[StringCodec.decode("", "")] = adId
        params[StringCodec.decode("", "")] = adSession
        params[StringCodec.decode("", "")] = unitId
        params[StringCodec.decode("", "")] = mediation
        params[StringCodec.decode("", "")] = thirdId
        params[StringCodec.decode("", "")] = System.currentTimeMillis()
        // Trailing-comma call order is params object, listener, then extra map, which differs from
        // extraPost's order of name, map, listener.
        return ABCService.adReport(
            ABCService.AdReportParams(adValue, adCurrency, adType),
            netWorkListener,
            params,
        )
    }

    @JvmStatic
    suspend fun bindDevice(deviceId: String?, token: String?, netWorkListener: ResultCallback<String>): String? {
        val params: MutableMap<String, Any?> = LinkedHashMap()
        params[StringCodec.decode("", "")] = deviceId
        params[StringCodec.decode("", "")] = token
        return ABCService.extraPost(StringCodec.decode("", ""), params, netWorkListener)
    }

    /**
     * adValue is sent twice, once inside CoinRewardParams and once in the extra map next to
     * extraId.
     */
    @JvmStatic
    suspend fun coinReward(
        eventId: String?,
        random: String?,
        adValue: Double,
        adCurrency: String?,
        amount: Int?,
        extraId: Int?,
        netWorkListener: ResultCallback<String>
    ): String? {
        val extra: MutableMap<String, Any?> = LinkedHashMap()
        extra[StringCodec.decode("", "")] = adValue
        extra[StringCodec.decode("", "")] = extraId
        return ABCService.coinReward(
            ABCService.CoinRewardParams(eventId, random, adValue, adCurrency, amount),
            netWorkListener,
            extra,
        )
    }

    @JvmStatic
    suspend fun reportEvent(eventId: String?, data: String?, netWorkListener: ResultCallback<String>): String? {
        val params: MutableMap<String, Any?> = LinkedHashMap()
        params[StringCodec.decode("", "")] = eventId
        params[StringCodec.decode("", "")] = data
        return ABCService.extraPost(StringCodec.decode("", ""), params, netWorkListener)
    }

    /**
     * Sends an empty map, so the request carries only what extraPost adds from the decoded name.
     */
    @JvmStatic
    suspend fun queryPiggyBankGoods(netWorkListener: ResultCallback<String>): String? {
        return ABCService.extraPost(StringCodec.decode("", ""), LinkedHashMap(), netWorkListener)
    }

    @JvmStatic
    suspend fun queryAppStart(netWorkListener: ResultCallback<String>): String? {
        return ABCService.queryAppStart(netWorkListener)
    }

    @JvmStatic
    suspend fun queryGoods(netWorkListener: ResultCallback<String>): String? {
        return ABCService.queryGoods(netWorkListener)
    }

    @JvmStatic
    suspend fun queryGoodsNew(netWorkListener: ResultCallback<String>): String? {
        return ABCService.extraPost(StringCodec.decode("", ""), LinkedHashMap(), netWorkListener)
    }

    /**
     * Wraps the raw data string as a single extra entry; its content is passed through unparsed.
     */
    @JvmStatic
    suspend fun querySlots(data: String?, netWorkListener: ResultCallback<String>): String? {
        val extra: MutableMap<String, Any?> = LinkedHashMap()
        extra[StringCodec.decode("", "")] = data
        return ABCService.querySlots(netWorkListener, extra)
    }

    @JvmStatic
    suspend fun queryUserInfo(netWorkListener: ResultCallback<String>): String? {
        return ABCService.queryUserInfo(netWorkListener)
    }

    @JvmStatic
    suspend fun queryWithdrawList(netWorkListener: ResultCallback<String>): String? {
        return ABCService.queryWithdrawList(netWorkListener)
    }

    /**
     * Registers or logs in, then runs two follow-ups that depend on MMKV flags; any Exception
     * anywhere in the block, including in the follow-ups, makes the method return null even if
     * registerOrLogin already succeeded.
     */
    @JvmStatic
    suspend fun regLogin(netWorkListener: ResultCallback<String>): String? {
        return try {
            ServiceAdapter.MUTEX.lock(ServiceAdapter.LOCK)
            try {
                // Waits at most 3000 ms for the id; on timeout withTimeoutOrNull yields null, and
                // that null is still put into loginParams.
                val appLogDid = withTimeoutOrNull(
                    3000
                ) { AppLogInitHelper.getBDDIDSync() }
                val deviceId = DeviceIds.getDeviceId(Utils.getApp())
                val adid = AdjustAnalytics.getAdid()

                val loginParams: MutableMap<String, Any?> = LinkedHashMap()
                loginParams[StringCodec.decode("", "")] = adid
                loginParams[StringCodec.decode("", "")] = appLogDid

                // This is the value returned on success; the extraPost result below is ignored.
                val result =
                    ABCService.registerOrLogin(ABCService.LoginParams(deviceId), netWorkListener, loginParams)
                // An empty-string default lets a missing entry and a cleared entry both fall into
                // the isNullOrEmpty check.
                val userId = MMKV.defaultMMKV().decodeString(StringCodec.decode("", ""), "")
                val mIsLogin = MMKV.defaultMMKV().decodeBool(StringCodec.decode("", ""), false)
                if (!userId.isNullOrEmpty()) {
                    // send the stored id once, then clear it
                    val setUserParams: MutableMap<String, Any?> = LinkedHashMap()
                    setUserParams[StringCodec.decode("", "")] = StringCodec.decode("", "")
                    setUserParams[StringCodec.decode("", "")] = userId
                    ABCService.extraPost(StringCodec.decode("", ""), setUserParams, netWorkListener)
                    // Writing an empty string here puts this entry into the state the check above
                    // treats as absent.
                    MMKV.defaultMMKV().encode(StringCodec.decode("", ""), "")
                }
                // Because the flag is set to true right after userIDReport, the report runs only
                // while the stored flag is false, which is the default before the first write.
                if (!mIsLogin) {
                    ServiceWrapper.userIDReport()
                    MMKV.defaultMMKV().encode(StringCodec.decode("", ""), true)
                }
                result
            } finally {
                // Runs on both success and exception, so the mutex is released before the outer
                // catch turns a failure into null.
                ServiceAdapter.MUTEX.unlock(ServiceAdapter.LOCK)
            }
        } catch (e: Exception) {
            // The exception is printed and dropped; the ResultCallback is not told about it here.
            e.printStackTrace()
            null
        }
    }

    /**
     * Runs suspendFun in GlobalScope on the default dispatcher, so the work is not tied to any
     * lifecycle and keeps going after the caller is gone.
     */
    @JvmStatic
    fun requestAdapter(
        suspendFun: suspend () -> String?,
        callback: StringCallback
    ) {
        GlobalScope.launch {
            try {
                val result: String? = suspendFun()
                // Delivery is launched as a separate coroutine on Dispatchers.Main, so an
                // exception thrown inside onResult is not caught by the surrounding try.
                GlobalScope.launch(Dispatchers.Main) {
                    callback.onResult(result)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any Exception from suspendFun, including a cancellation, is reported to the
                // callback as a null result.
                GlobalScope.launch(Dispatchers.Main) { callback.onResult(null) }
            }
        }
    }

    /**
     * Same contract as requestAdapter for blocking Callable work: TaskRunner runs the task, and
     * ThreadHelper.post delivers the result, or null on an Exception.
     */
    @JvmStatic
    fun runAsync(task: Callable<String?>, callback: StringCallback) {
        TaskRunner.execute {
            try {
                val result = task.call()

                // ServiceAdapter is passed as the first argument to ThreadHelper.post on both the
                // success and the failure path.
                ThreadHelper.post(ServiceAdapter) { callback.onResult(result) }
            } catch (e: Exception) {
                e.printStackTrace()
                ThreadHelper.post(ServiceAdapter) { callback.onResult(null) }
            }
        }
    }

    /**
     * The whole list is stored as one map value; a null list is sent as a null entry rather than
     * being omitted.
     */
    @JvmStatic
    suspend fun reportCategory(
        cateGory: List<String>?,
        netWorkListener: ResultCallback<String>
    ): String? {
        val params: MutableMap<String, Any?> = LinkedHashMap()
        params[StringCodec.decode("", "")] = cateGory
        return ABCService.extraPost(StringCodec.decode("", ""), params, netWorkListener)
    }

    /**
     * Pairs a fixed decoded value with the caller's data under two decoded keys, then posts them
     * through extraPost.
     */
    @JvmStatic
    suspend fun reportData(data: String?, netWorkListener: ResultCallback<String>): String? {
        val extra: MutableMap<String, Any?> = LinkedHashMap()
        // 扩展参数设置
        extra[StringCodec.decode("", "")] = StringCodec.decode("", "")
        extra[StringCodec.decode("", "")] = data
        return ABCService.extraPost(StringCodec.decode("", ""), extra, netWorkListener)
    }

    /**
     * Builds the same two-entry shape as reportData, but each key, value and endpoint name comes
     * from its own decode call.
     */
    @JvmStatic
    suspend fun reportPayload(
        data: String?, netWorkListener: ResultCallback<String>
    ): String? {
        val extraParams: MutableMap<String, Any?> = LinkedHashMap()
        extraParams[StringCodec.decode("", "")] = StringCodec.decode("", "")
        extraParams[StringCodec.decode("", "")] = data
        return ABCService.extraPost(StringCodec.decode("", ""), extraParams, netWorkListener)
    }

    /**
     * Passes sig, sessionId and sigToken to the backend unchanged; any checking of them happens in
     * whatever extraPost sends them to, not in this method.
     */
    @JvmStatic
    suspend fun verifySignature(
        sig: String?,
        sessionId: String?,
        sigToken: String?,
        netWorkListener: ResultCallback<String>
    ): String? {
        val params: MutableMap<String, Any?> = LinkedHashMap()
        params[StringCodec.decode("", "")] = sig
        params[StringCodec.decode("", "")] = sessionId
        params[StringCodec.decode("", "")] = sigToken
        return ABCService.extraPost(StringCodec.decode("", ""), params, netWorkListener)
    }

    /**
     * goodsId, fullName, drawAccount and factory go into WithdrawParams; the free-form extra and
     * category strings travel only in the extra map.
     */
    @JvmStatic
    suspend fun withDraw(
        goodsId: Int?,
        fullName: String?,
        drawAccount: String?,
        factory: String?,
        extra: String?,
        category: String?,
        netWorkListener: ResultCallback<String>
    ): String? {
        val extraParams: MutableMap<String, Any?> = LinkedHashMap()
        extraParams[StringCodec.decode("", "")] = extra
        extraParams[StringCodec.decode("", "")] = category
        return ABCService.withDraw(
            ABCService.WithdrawParams(goodsId, fullName, drawAccount, factory),
            netWorkListener,
            extraParams,
        )
    }
}
