package ads.bridge

import ads.config.ConfigStore
import ads.consent.ConsentStatus
import ads.consent.ConsentSync
import ads.revenue.RevenueTracker
import ads.revenue.TokenPair
import analytics2.EventTracker
import analytics2.PlacementResolver
import analytics2.PreferenceStore
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.anythink.core.api.ATSDK
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkSettings
import org.json.JSONObject
import StringTable.StringDecoder

// ─────────────────────────────────────────────────────────────
//  MediationInit  –  package: ads.bridge
//
//  Central entry point for SDK initialization, configuration,
//  and ad-network credential handling.  Responsible for:
//
//    • Bootstrapping the AppLovin MAX and TopOn SDKs
//    • Exposing a thin public API for callers to set user data,
//      credentials, placements, and consent state
//
//  Public members are static on the JVM (@JvmStatic / @JvmField)
//  so that Java callers can use them without an INSTANCE
//  reference.
// ─────────────────────────────────────────────────────────────

object MediationInit {

    // ─── Application context ──────────────────────────────────
    @JvmField
    val sdkTag: String = StringDecoder.decode("", "")
    @JvmStatic
    val appContext: Context? get() = this.appContextField
    private val emptyValue: String = ""
    private var appContextField: Context? = null
    private val logTag: String = ""

    // ─── Feature configuration ────────────────────────────────
    @JvmStatic
    fun getConfig(): AdSource? = this.configField
    private var configField: AdSource? = null

    // ─── Extra key-value map ──────────────────────────────────
    @JvmStatic
    fun getExtras(): Map<String, String>? = this.extrasField
    private var extrasField: Map<String, String>? = null

    // ─── Timestamp read from PreferenceStore (cached) ─────────
    private var startTimeCache: Long = 0L

    // ─── Placements list ──────────────────────────────────────
    @JvmStatic
    fun getPlacements(): List<NetworkOpenRecord>? = this.placementsField
    private var placementsField: List<NetworkOpenRecord>? = null

    // ─── Consent ──────────────────────────────────────────────
    private var consent: ConsentStatus = ConsentStatus.DEFAULT

    @JvmStatic
    fun getConsent(): ConsentStatus = this.consent

    // ─── Ad manager (lazy) ────────────────────────────────────
    private val managerInstance: RevenueTracker
        get() = this.lazyManager.value
    private val lazyManager = lazy(AdManagerFactory)

    // ─── AppLovin SDK instance ────────────────────────────────
    @JvmStatic
    fun getAppLovinSdk(): AppLovinSdk? = this.appLovinSdk
    private var appLovinSdk: AppLovinSdk? = null

    // ─── Initialization guard ─────────────────────────────────
    private var isInitialized: Boolean = false

    // ─── Set of already-initialized network tags ──────────────
    @Volatile
    private var initializedNetworks = HashSet<String>(3)

    // ──────────────────────────────────────────────────────────
    //  Public accessors
    // ──────────────────────────────────────────────────────────

    @JvmStatic
    val manager: RevenueTracker
        get() = managerInstance

    @JvmStatic
    val isReady: Boolean
        get() = this.isInitialized

    @JvmStatic
    val startTime: Long
        get() {
            if (startTimeCache == 0L) {
                startTimeCache = PreferenceStore.getLong(StringDecoder.decode("", ""))
            }
            return startTimeCache
        }

    @JvmStatic
    fun isAdsAllowed(): Boolean {
        return this.configField?.isReady() ?: true
    }

    // ──────────────────────────────────────────────────────────
    //  updatePlacementTag  (JvmStatic)
    //  Passes the tag to PlacementResolver and, once initialised,
    //  triggers a fresh ad-network configuration cycle.
    // ──────────────────────────────────────────────────────────
    @JvmStatic
    fun updatePlacementTag(keyword: String?) {
        PlacementResolver.setPlacementTag(keyword)
        if (isInitialized) {
            refreshConfig()
        }
    }

    // ──────────────────────────────────────────────────────────
    //  setBannerTokens  (JvmStatic)
    //  Forwards the token pair to the revenue tracker.
    // ──────────────────────────────────────────────────────────
    @JvmStatic
    fun setBannerTokens(tokens: TokenPair) {
        managerInstance.bannerTokens = tokens
    }

    // ──────────────────────────────────────────────────────────
    //  refreshConfig  (JvmStatic, synchronized)
    // ──────────────────────────────────────────────────────────
    @JvmStatic
    @Synchronized
    fun refreshConfig() {
        if (!isInitialized) return

        PlacementResolver.refresh()
        ConfigStore.load()
        ConfigStore.fetch()

        val ctx = appContext
        ctx?.let { context -> updateAdState(context) }
    }

    // ──────────────────────────────────────────────────────────
    //  configureAdvertising  (JvmStatic)
    //  Stores the consent status.
    // ──────────────────────────────────────────────────────────
    @JvmStatic
    fun configureAdvertising(status: ConsentStatus) {
        consent = status
    }

    // ──────────────────────────────────────────────────────────
    //  initAppLovin  (JvmStatic)
    //  Initialises the AppLovin MAX SDK with the given key.
    //  Without a key it falls back to the AndroidManifest
    //  meta-data; if that is missing or unreadable, it reports
    //  an analytics error and returns false.
    // ──────────────────────────────────────────────────────────
    @JvmStatic
    fun initAppLovin(context: Context, sdkKey: String?): Boolean {
        val alreadyDone = initializedNetworks.contains(StringDecoder.decode("", ""))
        if (alreadyDone) return true

        if (sdkKey == null || sdkKey.isEmpty()) {
            // Attempt to resolve from AndroidManifest meta-data
            try {
                val pm = context.packageManager
                val appInfo = pm.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                val resolvedKey: String? = appInfo.metaData?.getString(StringDecoder.decode("", ""), emptyValue)

                if (resolvedKey.isNullOrEmpty()) {
                    Log.e(logTag, StringDecoder.decode("", ""))
                    EventTracker.trackEvent(StringDecoder.decode("", ""), MissingKeyReporter)
                    return false
                }
            } catch (e: Exception) {
                EventTracker.trackEvent(StringDecoder.decode("", ""), InitFailureReporter)
                return false
            }
        }

        initializedNetworks.add(StringDecoder.decode("", ""))

        val sdk = if (sdkKey.isNullOrEmpty()) {
            AppLovinSdk.getInstance(context)
        } else {
            AppLovinSdk.getInstance(sdkKey, AppLovinSdkSettings(context), context)
        }

        appLovinSdk = sdk
        sdk.setMediationProvider(StringDecoder.decode("", ""))
        sdk.initializeSdk { config -> onAppLovinReady(config) }
        return true
    }

    // ──────────────────────────────────────────────────────────
    //  initialize  (JvmStatic)
    //  Primary initialisation entry point.  Requires
    //  PlacementResolver to be set up beforehand, then runs the
    //  first configuration cycle and the consent sync.
    // ──────────────────────────────────────────────────────────
    @JvmStatic
    fun initialize(context: Context, params: HashSet<String>) {
        if (PlacementResolver.getInstance() == null) {
            throw IllegalStateException(StringDecoder.decode("", ""))
        }
        appContextField = context.applicationContext
        isInitialized = true
        ConfigStore.init(params)
        refreshConfig()
        ConsentSync.sync()
    }

    // ──────────────────────────────────────────────────────────
    //  initTopOn  (JvmStatic)
    //  Initialises the TopOn (AnyThink) SDK with the given IDs.
    //  Only executes once per network.
    // ──────────────────────────────────────────────────────────
    @JvmStatic
    fun initTopOn(context: Context, appId: String, appKey: String): Boolean {
        val alreadyDone = initializedNetworks.contains(StringDecoder.decode("", ""))
        if (alreadyDone) return true

        val bothPresent = appId.isNotEmpty() && appKey.isNotEmpty()
        if (!bothPresent) {
            EventTracker.trackEvent(StringDecoder.decode("", ""), InvalidIdReporter)
            return false
        }

        initializedNetworks.add(StringDecoder.decode("", ""))
        ATSDK.init(context, appId, appKey)
        return true
    }

    // ──────────────────────────────────────────────────────────
    //  updateAdState  (private)
    //  Rebuilds the enabled network list: AppLovin is tried
    //  first, TopOn only when AppLovin is not used.
    // ──────────────────────────────────────────────────────────
    private fun updateAdState(context: Context) {
        managerInstance.enabledNetworks.clear()

        if (tryAppLovin(context)) {
            managerInstance.enabledNetworks.add(StringDecoder.decode("", ""))
            managerInstance.updateTargetingKeywords()
        } else if (tryTopOn(context)) {
            managerInstance.enabledNetworks.add(StringDecoder.decode("", ""))
            managerInstance.updateTargetingKeywords()
        }
    }

    private fun tryAppLovin(context: Context): Boolean {
        val configs = ConfigStore.getNetworkConfigs()
        val node = configs?.firstOrNull { it.network == StringDecoder.decode("", "") }
        val lookupKey = PreferenceStore.getString(StringDecoder.decode("", "")) ?: emptyValue

        val isActive = node?.targets?.any { lookupKey.equals(it, true) } ?: false

        if (isActive && node?.enabled == true) {
            return initAppLovin(context, node.appKey)
        }
        return false
    }

    private fun tryTopOn(context: Context): Boolean {
        val configs = ConfigStore.getNetworkConfigs()
        val node = configs?.firstOrNull { it.network == StringDecoder.decode("", "") }

        if (node?.enabled == true) {
            return initTopOn(context, node.appId, node.appKey)
        }
        return false
    }

    // ──────────────────────────────────────────────────────────
    //  setConfig  (JvmStatic)
    //  Directly injects a pre-built feature configuration.
    // ──────────────────────────────────────────────────────────
    @JvmStatic
    fun setConfig(config: BaseAdSource) {
        this.configField = config
    }

    // ──────────────────────────────────────────────────────────
    //  setCredentials  (JvmStatic)
    //  Persists the two values and re-runs the network
    //  configuration cycle if already initialised.
    // ──────────────────────────────────────────────────────────
    @JvmStatic
    fun setCredentials(sdkKey: String, userId: String) {
        PreferenceStore.putString(StringDecoder.decode("", ""), sdkKey)
        PreferenceStore.putString(StringDecoder.decode("", ""), userId)

        if (isInitialized) {
            val ctx = appContext
            ctx?.let { context -> updateAdState(context) }
        }
    }

    // ──────────────────────────────────────────────────────────
    //  setUserData  (JvmStatic)
    //  Passes a key-value metadata bag to PlacementResolver.
    // ──────────────────────────────────────────────────────────
    @JvmStatic
    fun setUserData(data: Map<String, Any>) {
        PlacementResolver.setUserData(data)
    }

    // ──────────────────────────────────────────────────────────
    //  setDefaultEventToken  (JvmStatic)
    //  Forwards the value to the revenue tracker.
    // ──────────────────────────────────────────────────────────
    @JvmStatic
    fun setDefaultEventToken(token: String) {
        managerInstance.defaultEventToken = token
    }

    // ──────────────────────────────────────────────────────────
    //  setInterstitialTokens  (JvmStatic)
    //  Forwards the token pair to the revenue tracker.
    // ──────────────────────────────────────────────────────────
    @JvmStatic
    fun setInterstitialTokens(tokens: TokenPair) {
        managerInstance.interstitialTokens = tokens
    }

    // ──────────────────────────────────────────────────────────
    //  setRewardedTokens  (JvmStatic)
    //  Forwards the token pair to the revenue tracker.
    // ──────────────────────────────────────────────────────────
    @JvmStatic
    fun setRewardedTokens(tokens: TokenPair) {
        managerInstance.rewardedTokens = tokens
    }

    // ──────────────────────────────────────────────────────────
    //  setPlacements  (JvmStatic)
    //  Stores the list of placement records.
    // ──────────────────────────────────────────────────────────
    @JvmStatic
    fun setPlacements(placements: List<NetworkOpenRecord>?) {
        this.placementsField = placements
    }

    // ─── AppLovin MAX initialisation callback ────────────────
    private fun onAppLovinReady(config: AppLovinSdkConfiguration) {
        // Nothing to do once the SDK reports it is initialised.
    }

    // ──────────────────────────────────────────────────────────
    //  Error-reporting delegate objects
    //  Each fills in the error payload passed to EventTracker
    //  when the respective initialisation precondition fails.
    // ──────────────────────────────────────────────────────────

    private object MissingKeyReporter : (JSONObject) -> Unit {
        override fun invoke(obj: JSONObject) {
            obj.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            obj.put(StringDecoder.decode("", ""), 1000001)
        }
    }

    private object InitFailureReporter : (JSONObject) -> Unit {
        override fun invoke(obj: JSONObject) {
            obj.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            obj.put(StringDecoder.decode("", ""), 1000002)
        }
    }

    private object InvalidIdReporter : (JSONObject) -> Unit {
        override fun invoke(obj: JSONObject) {
            obj.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            obj.put(StringDecoder.decode("", ""), 1000001)
        }
    }

    // ─── Lazy AdManager factory object ───────────────────────
    private object AdManagerFactory : () -> RevenueTracker {
        override fun invoke(): RevenueTracker = RevenueTracker()
    }
}
