/*
 * Wraps the app's server calls. Each public method hands a suspend call on ServiceAdapter to
 * requestAdapter, with a callback that receives the JSON answer or null. All calls share one
 * AppEventHandler, which re-registers on API error 109. User-info and app-start answers are stored
 * in LocalStorage and feed consent, the ad config and AppLog profiles. Ad and reward answers may
 * trigger a new user-info query. Start-up goes through fetchBlocking: it queries app start and
 * user info side by side, counts completions in readyCount, and runs the integrity report acReport
 * once both are done.
 */
package app.integrity

import com.adjust.sdk.Adjust
import com.blankj.utilcode.util.Utils
import com.bytedance.applog.AppLog
import ads.bridge.ImpressionInfo
import ads.bridge.NetworkOpenRecord
import app.analytics.EventQueue
import app.core.PrefsStore
import app.device.DeviceIds
import app.error.ApiException
import app.data.CloudParams
import app.data.LocalStorage
import app.sync.UserInfoSync
import StringTable.StringDecoder.decode
import org.json.JSONObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

object ServiceWrapper {
    /**
     * Compared in refreshIfUserIdChanged with the id taken from an error answer.
     */
    private val userIdField = decode("", "")
    /**
     * Receives user-info answers from start-up and from the 109 recovery. While it is null, those
     * answers are dropped.
     */
    private var listener: StringCallback? = null
    /**
     * One handler is passed to every ServiceAdapter call, so API errors from all requests reach
     * its onApiError.
     */
    private val fetcher = AppEventHandler()
    /**
     * Counts app-start answers, successful or not. queryUserInfo syncs the profile only once this
     * is at least 1.
     */
    var initCount = AtomicInteger(0)
        private set

    @JvmStatic
    fun queryUserInfo(callback: StringCallback) {
        ServiceAdapter.requestAdapter(
            suspendFun = { ServiceAdapter.queryUserInfo(fetcher) },
            callback = { result ->
                if (result != null && !hasErrorCode(result)) {
                    LocalStorage.put(decode("", ""), result)
                    // addAndGet(0) only reads the count. A user-info answer that arrives before
                    // any app-start answer, or while consent is off, is stored but not synced to
                    // the profile.
                    if (initCount.addAndGet(0) >= 1 && PrivacyConsent.isEnabled()) {
                        UserInfoSync.onUserInfo(result)
                    }
                    ReminderScheduler.handleRemoteTimestamp()
                    ReminderScheduler.handleFallbackCheck()
                    val userData = JSONObject(result)
                    // The device is bound only while bit 0x2000 is not set.
                    if (userData.optLong(decode("", "")) and 8192L != 8192L) {
                        val deviceId = DeviceIds.getDeviceId(Utils.getApp())
                        // The bind answer is ignored.
                        bindDeviceId(deviceId, PrefsStore.getToken()) { }
                    }
                }
                storeResult(result)
                callback.onResult(result)
            }
        )
    }

    @JvmStatic
    fun withDraw(goodsId: Int, fullName: String?, drawAccount: String?, factory: String?, extra: String?, category: String?, callback: StringCallback) {
        ServiceAdapter.requestAdapter(
            suspendFun = { ServiceAdapter.withDraw(goodsId, fullName, drawAccount, factory, extra, category, fetcher) },
            callback = callback
        )
    }

    /**
     * Callers set this to receive the user-info answers produced during start-up and the 109
     * recovery.
     */
    fun setListener(cb: StringCallback?) {
        this.listener = cb
    }

    fun getCallback(): StringCallback? = listener

    @JvmStatic
    fun piggyBankGoods(callback: StringCallback) {
        ServiceAdapter.requestAdapter(
            suspendFun = { ServiceAdapter.queryPiggyBankGoods(fetcher) },
            callback = callback
        )
    }

    @JvmStatic
    fun verifyAuth(sig: String, sessionId: String, sigToken: String, callback: StringCallback) {
        ServiceAdapter.requestAdapter(
            suspendFun = { ServiceAdapter.verifySignature(sig, sessionId, sigToken, fetcher) },
            callback = callback
        )
    }

    @JvmStatic
    fun adClickReport(info: ImpressionInfo, callback: StringCallback) {
        // Only the first show and every fifth are reported: counts 1, 5, 10 and 15 go out, while
        // 2–4 and 6–9 do not. For skipped counts the callback is never called.
        if (info.getShowCount() == 1 || (info.getShowCount() % 5) == 0) {
            ServiceAdapter.requestAdapter(
                suspendFun = {
                    ServiceAdapter.reportAdEvent(
                        info.getAdType(), info.getNetwork(), info.getAdId(), info.getAdSession(),
                        info.getUnitId(), info.getMediation(), info.getThirdId(), info.getShowCount(), info.getShowTime(), fetcher
                    )
                },
                callback = { resp ->
                    if (resp != null) refreshIfUserIdChanged(resp)
                    callback.onResult(resp)
                }
            )
        }
    }

    @JvmStatic
    fun querySlots(data: String?, callback: StringCallback) {
        ServiceAdapter.requestAdapter(
            suspendFun = { ServiceAdapter.querySlots(data, fetcher) },
            callback = callback
        )
    }

    @JvmStatic
    fun bindDeviceId(deviceId: String, deviceRef: String, callback: StringCallback) {
        ServiceAdapter.requestAdapter(
            suspendFun = { ServiceAdapter.bindDevice(deviceId, deviceRef, fetcher) },
            callback = callback
        )
    }

    @JvmStatic
    fun adShowReport(info: ImpressionInfo, callback: StringCallback) {
        // Every show's value is reported, unlike the sampled click report. The answer can trigger
        // a user-info refresh.
        ServiceAdapter.requestAdapter(
            suspendFun = {
                ServiceAdapter.reportAdValue(
                    info.getRevenue(), info.getEcpm(), info.getCurrency(), info.getAdType(), info.getLabel(),
                    info.getNetwork(), info.getAdId(), info.getAdSession(), info.getUnitId(), info.getMediation(), info.getThirdId(), fetcher
                )
            },
            callback = { result ->
                if (result != null) refreshIfUserIdChanged(result)
                callback.onResult(result)
            }
        )
    }

    @JvmStatic
    fun userIDReport() {
        // Sends the Adjust adid as a one-field JSON object and discards the answer.
        ServiceAdapter.requestAdapter(
            suspendFun = {
                ServiceAdapter.reportData(
                    JSONObject().apply { put(decode("", ""), Adjust.getAdid()) }.toString(),
                    fetcher
                )
            },
            callback = { }
        )
    }

    /**
     * Turns an answer into a ForbiddenStatus: an int flag (0 when absent) plus one
     * NetworkOpenRecord per array entry. Null input gives null. Text that is not a JSON object
     * throws JSONException to the caller.
     */
    private fun parseBody(json: String?): ForbiddenStatus? {
        json ?: return null
        val root = JSONObject(json)
        val flag = root.optInt(decode("", ""))
        val arr = root.optJSONArray(decode("", ""))

        val list = ArrayList<NetworkOpenRecord>()
        // A missing array leaves the list empty.
        arr?.let {
            for (i in 0 until it.length()) {
                val o = it.getJSONObject(i)
                val name = o.optString(decode("", ""))
                val second = o.optLong(decode("", ""))
                // Seconds from the server become milliseconds, so 45 becomes 45000.
                list.add(NetworkOpenRecord(name, second * 1000))
            }
        }
        return ForbiddenStatus(flag, list)
    }

    @JvmStatic
    fun queryGoodsNew(callback: StringCallback) {
        ServiceAdapter.requestAdapter(
            suspendFun = { ServiceAdapter.queryGoodsNew(fetcher) },
            callback = callback
        )
    }

    @JvmStatic
    fun queryWithdrawList(callback: StringCallback) {
        ServiceAdapter.requestAdapter(
            suspendFun = { ServiceAdapter.queryWithdrawList(fetcher) },
            callback = callback
        )
    }

    private fun storeResult(json: String?) {
        val status = parseBody(json)
        // Nothing is pushed to AdManager when parseBody returns null.
        if (status != null) AdManager.getInstance().setForbiddenInfos(status.getForbiddenInfos())
    }

    @JvmStatic
    fun dataReport(key: String, value: String) {
        // The answer is discarded.
        ServiceAdapter.requestAdapter(
            suspendFun = { ServiceAdapter.reportEvent(key, value, fetcher) },
            callback = { }
        )
    }

    @JvmStatic
    fun userSourceReport(data: String) {
        ServiceAdapter.requestAdapter(
            suspendFun = { ServiceAdapter.reportPayload(data, fetcher) },
            callback = { }
        )
    }

    @JvmStatic
    fun registerOrLogin(callback: StringCallback) {
        ServiceAdapter.requestAdapter(
            suspendFun = { ServiceAdapter.regLogin(fetcher) },
            callback = { result ->
                if (result != null && !hasErrorCode(result)) {
                    val status = parseBody(result)
                    // The user id from the parsed answer is set on the AppLog profile, and the
                    // whole answer is saved locally.
                    AppLog.profileSet(JSONObject(mapOf(decode("", "") to status?.getUserId().toString())))
                    LocalStorage.put(decode("", ""), result)
                }
                callback.onResult(result)
            }
        )
    }

    // Blocks until the app-start response arrives; acReport runs once both start and user info are done.
    @JvmStatic
    private fun awaitResult(latch: CountDownLatch): String? {
        // Written in the app-start callback and read after latch.await, which only returns once
        // that callback has counted down.
        var startResponse: String? = null

        queryAppStart { resp ->
            startResponse = resp
            // readyCount counts the two start-up answers. Only the answer that brings it to
            // exactly 2 runs acReport, so acReport runs once whichever answer comes first. Within
            // this object the counter is never reset, so a later round passes 2 without running
            // it.
            if (readyCount.addAndGet(1) == 2) acReport()
            // Only this callback counts down, so the wait ends with the app-start answer alone,
            // whether or not user info has arrived.
            latch.countDown()
        }

        // With a stored token, user info is fetched directly. Otherwise registerOrLogin runs first
        // and must leave a token behind.
        if (PrefsStore.getToken().isNotEmpty()) {
            queryUserInfo { info ->
                if (readyCount.addAndGet(1) == 2) acReport()
                listener?.onResult(info)
            }
        } else {
            registerOrLogin {
                if (PrefsStore.getToken().isNotEmpty()) {
                    queryUserInfo { info ->
                        if (readyCount.addAndGet(1) == 2) acReport()
                        listener?.onResult(info)
                    }
                } else listener?.onResult(null)
            }
        }
        // Blocks the thread running awaitResult until the app-start callback has run.
        latch.await()
        return startResponse
    }

    @JvmStatic
    fun clickAcReport(list: List<String>) {
        ServiceAdapter.requestAdapter(
            suspendFun = { ServiceAdapter.reportCategory(list, fetcher) },
            callback = { }
        )
    }

    fun fetchBlocking(callback: StringCallback) {
        val latch = CountDownLatch(1)
        // awaitResult, with its blocking wait, runs inside runAsync's task, and the callback then
        // gets the app-start answer.
        ServiceAdapter.runAsync({ awaitResult(latch) }) { v ->
            callback.onResult(v)
        }
    }

    @JvmStatic
    fun queryGoods(callback: StringCallback) {
        ServiceAdapter.requestAdapter(
            suspendFun = { ServiceAdapter.queryGoods(fetcher) },
            callback = callback
        )
    }

    @JvmStatic
    fun coinReward(eventId: String?, random: String?, adValue: Double, adCurrency: String?, amount: Int, extraId: Int, callback: StringCallback) {
        // Like the ad reports, a reward answer can trigger a user-info refresh.
        ServiceAdapter.requestAdapter(
            suspendFun = { ServiceAdapter.coinReward(eventId, random, adValue, adCurrency, amount, extraId, fetcher) },
            callback = { resp ->
                if (resp != null) refreshIfUserIdChanged(resp)
                callback.onResult(resp)
            }
        )
    }

    fun refreshIfUserIdChanged(resp: String) {
        // Acts only on answers that carry the error key. When the id taken from the answer equals
        // userIdField, user info is queried again with an empty callback, so only queryUserInfo's
        // own side effects remain.
        if (hasErrorCode(resp)) {
            val uid = extractUserId(resp)
            if (uid != null && uid == userIdField) {
                queryUserInfo { }
            }
        }
    }

    @JvmStatic
    fun queryAppStart(callback: StringCallback) {
        ServiceAdapter.requestAdapter(
            suspendFun = { ServiceAdapter.queryAppStart(fetcher) },
            callback = { result ->
                initCount.addAndGet(1)
                if (result != null && !hasErrorCode(result)) {
                    // Stores the answer, refreshes consent and then feeds the cloud config string
                    // to AdManager, in that order.
                    LocalStorage.putString(decode("", ""), result)
                    PrivacyConsent.applyConsentFlags()
                    PrivacyConsent.refreshConsent()
                    val cfg = CloudParams.getString(decode("", ""))
                    AdManager.getInstance().applyConfig(cfg)
                    try {
                        val obj = JSONObject(result)
                        obj.optInt(decode("", ""))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                callback.onResult(result)
            }
        )
    }

    /** Reads a string from a nested object; null if the data cannot be parsed. */
    fun extractUserId(data: String): String? {
        // Any parse failure, including a missing nested object, gives null. A missing inner key
        // gives an empty string, because optString's default is empty.
        return try {
            JSONObject(data).getJSONObject(decode("", "")).optString(decode("", ""))
        } catch (_: Exception) {
            null
        }
    }

    @JvmStatic
    fun acReport() {
        // Collects the categories from requestAttributes plus the local tags below, and hands all
        // of them to checkRevokedTokens at the end.
        val categories = ArrayList<String>()
        val integrity = AppIntegrity
        integrity.requestAttributes { event, attr, items, list ->
            categories.addAll(list)
            // Attributes are tracked and reported only when the agent value is a non-empty string
            // that differs from one excluded value.
            if (attr.containsKey(decode("", "")) && attr[decode("", "")] != null) {
                val agent = attr[decode("", "")]
                if (agent is String && agent.isNotEmpty() && agent != decode("", "")) {
                    EventQueue.track(event, attr)
                    ServiceAdapter.requestAdapter(
                        suspendFun = { ServiceAdapter.reportCategory(items, fetcher) },
                        callback = { }
                    )
                }
            }
        }
        // Runs five independent checks. Each check that fires adds a tag and tracks an event at
        // most once, guarded by a stored boolean.
        val hasSandbox = integrity.isInSandboxPath()
        val hasDupPkg = integrity.hasDuplicatePackage()
        val hasTamper = integrity.isTamperedHash()
        val hasRepackage = integrity.isPackageRenamed()
        val hasSignMismatch = integrity.hasSignatureMismatch()

        val tags = ArrayList<String>()
        if (hasSandbox) {
            tags.add(decode("", ""))
            // The try keeps one failing storage or tracking call from stopping the other checks.
            // The flag is stored only after tracking succeeds, so a failed attempt is tried again
            // on a later run.
            try {
                if (!LocalStorage.getBoolean(decode("", ""))) {
                    EventQueue.trackPairs(
                        decode("", ""),
                        decode("", "") to decode("", ""),
                        decode("", "") to Utils.getApp().filesDir.path
                    )
                    LocalStorage.put(decode("", ""), true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (hasDupPkg) {
            tags.add(decode("", ""))
            try {
                if (!LocalStorage.getBoolean(decode("", ""))) {
                    EventQueue.trackPairs(
                        decode("", ""),
                        decode("", "") to decode("", ""),
                        decode("", "") to Utils.getApp().packageName,
                        decode("", "") to integrity.countPackageInstances()
                    )
                    LocalStorage.put(decode("", ""), true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (hasTamper) {
            tags.add(decode("", ""))
            try {
                if (!LocalStorage.getBoolean(decode("", ""))) {
                    EventQueue.trackPairs(
                        decode("", ""),
                        decode("", "") to decode("", "")
                    )
                    LocalStorage.put(decode("", ""), true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (hasRepackage) {
            tags.add(decode("", ""))
            try {
                if (!LocalStorage.getBoolean(decode("", ""))) {
                    EventQueue.trackPairs(
                        decode("", ""),
                        decode("", "") to decode("", "")
                    )
                    LocalStorage.put(decode("", ""), true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (hasSignMismatch) {
            tags.add(decode("", ""))
            try {
                if (!LocalStorage.getBoolean(decode("", ""))) {
                    EventQueue.trackPairs(
                        decode("", ""),
                        decode("", "") to decode("", "")
                    )
                    LocalStorage.put(decode("", ""), true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Tags are sent to the server only when the stored flag is absent and at least one check
        // fired.
        if (integrity.hasNoStoredFlag() && tags.isNotEmpty()) {
            ServiceAdapter.requestAdapter(
                suspendFun = { ServiceAdapter.reportCategory(tags, fetcher) },
                callback = { }
            )
        }
        // Tags join the categories even when they were not sent above.
        categories.addAll(tags)
        integrity.checkRevokedTokens(categories)
    }

    /**
     * True when the answer has the error key or is not a JSON object at all. An empty string or
     * plain text counts as an error.
     */
    fun hasErrorCode(data: String): Boolean {
        return try {
            JSONObject(data).has(decode("", ""))
        } catch (_: Exception) {
            true
        }
    }

    private class AppEventHandler : ErrorLoggingCallback<String>() {
        override fun onApiError(error: ApiException) {
            // Only code 109 is handled here. The same handler re-registers, and if a token exists
            // afterwards, user info is fetched and handed to the listener.
            when (error.code) {
                109 -> ServiceAdapter.requestAdapter(
                    suspendFun = { ServiceAdapter.regLogin(this) },
                    callback = { v ->
                        if (v != null && v.isNotEmpty()) {
                            if (PrefsStore.getToken().isNotEmpty()) {
                                queryUserInfo { rs -> listener?.onResult(rs) }
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Counts start-up answers in awaitResult, where reaching 2 runs acReport.
     */
    var readyCount = AtomicInteger(0)
        private set
}
