/*
 * Initializes a fixed set of third-party SDKs in a set order from one immutable SdkConfig, which
 * is assembled with the nested builder. initialize calls one private step per SDK. Each step
 * inspects only its own config section and skips quietly when that section is null or a required
 * string is empty. MMKV setup, foreground/lifecycle setup and the advertising ID fetch have no
 * such check. AppsFlyer is started last, and its conversion results come back through
 * AttributionDataListener, which writes them into AppLog user properties.
 */
package app.sdk.init

import com.adjust.sdk.OnAttributionChangedListener
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.blankj.utilcode.util.Utils
import com.bytedance.applog.AppLog
import com.cherry.coresdk.gamecash.lifecycle.ForegroundUtil
import com.cherry.coresdk.gamecash.lifecycle.GameLifecycle
import com.tencent.mmkv.MMKV
import analytics.AdjustAnalytics
import antifraud.SmAntiFraudInit
import app.analytics.AppLogInitHelper
import app.analytics.EventQueue
import app.core.EventTracker
import app.core.StatusListener
import app.stats.AdvertisingIdHelper
import app.stats.AppInfo
import StringTable.StringDecoder
import org.json.JSONObject

/**
 * SDK 初始化门面
 *
 * 职责：按固定顺序初始化所有第三方 SDK，并注入配置
 *
 * 初始化顺序：
 * 1. MMKV
 * 2. 前台与生命周期
 * 3. AppLog
 * 4. Adjust
 * 5. Shumei
 * 6. 广告 ID
 * 7. Abc
 * 8. AppsFlyer
 */
object SdkInitializer {
    val TAG = StringDecoder.decode("", "")
    

    /**
     * 执行全部 SDK 初始化
     *
     * @param config 各 SDK 所需配置
     */
    fun initialize(config: SdkConfig) {
        // 1. MMKV
        initMmkv()

        // 2. 前台与生命周期
        initForegroundAndLifecycle(config.userLifeConfig)

        // 3. AppLog
        initAppLog(config.appLogConfig)

        // 4. Adjust
        initAdjust(config.adjustConfig)

        // 5. Shumei
        initShumei(config.shuMeiConfig)

        // 6. 广告 ID
        fetchGoogleAdId()

        // 7. Abc
        initAbc(config.abcConfig)

        // 8. AppsFlyer
        initAppsFlyer(config.appsFlyerConfig)
    }

    /**
     * Uses the Application returned by Utils.getApp as the context; it runs first and has no
     * config check.
     */
    private fun initMmkv() {
        MMKV.initialize(Utils.getApp())

    }

    /**
     * A null userLifeConfig does not skip this step; ForegroundUtil is still initialized and the
     * null is passed to GameLifecycle as-is.
     */
    private fun initForegroundAndLifecycle(userLifeConfig: SdkConfig.UserLifeConfig?) {
        ForegroundUtil.init()
        GameLifecycle.setUserLifeConfig(userLifeConfig)



    }



    private fun initAppLog(config: SdkConfig.AppLogConfig?) {
        // Null config and null-safe defaults collapse to empty strings, so one emptiness test
        // covers both; e.g. appLogId "123" with channel "" skips AppLog entirely.
        val appLogId = config?.appLogId ?: ""
        val channel = config?.channel ?: ""

        if (config != null && appLogId.isNotEmpty() && channel.isNotEmpty()) {
            AppLogInitHelper.initAppLog(appLogId, channel)
            // The report switch is applied only when AppLog was initialized; otherwise EventQueue
            // is left untouched.
            EventQueue.setEnabled(config.reportSwitch)
        }
    }

    private fun initAdjust(config: SdkConfig.AdjustConfig?) {
        val adjustKey = config?.adjustAppToken ?: ""
        // An empty token skips Adjust, so the attribution listener in the config is never
        // registered.
        if (config != null && adjustKey.isNotEmpty()) {
            AdjustAnalytics.init(adjustKey, config.onAttributionChangedListener)
        }
    }

    private fun initShumei(config: SdkConfig.ShuMeiConfig?) {
        // App ID, organization and public key must all be non-empty; configHost is not checked and
        // is forwarded even if empty.
        if (
            config != null &&
            config.shumeiAppID.isNotEmpty() &&
            config.shumeiOrganization.isNotEmpty() &&
            config.shumeiPublicKey.isNotEmpty()
        ) {
            SmAntiFraudInit.init(
                config.configHost,
                config.shumeiAppID,
                config.shumeiOrganization,
                config.shumeiPublicKey,
            )
        }
    }

    private fun initAbc(abcConfig: SdkConfig.AbcConfig?) {
        // A null section means AppInfo is never configured; the fields themselves are not
        // validated here.
        if (abcConfig != null) {
            AppInfo.configure(abcConfig)
        }
    }

    private fun fetchGoogleAdId() {
        // Takes no config and runs on every initialize call, between the Shumei and Abc steps.
        AdvertisingIdHelper.fetchAdvertisingId()
    }

    private fun initAppsFlyer(config: SdkConfig.AppsFlyerConfig?) {
        // needInit false skips AppsFlyer even when afDevKey is set; afDevKey is not checked for
        // emptiness.
        if (config != null && config.needInit) {
            AppsFlyerLib.getInstance().setDebugLog(false)
            // init registers the conversion listener and must precede start, which begins the
            // session and reports through the request callback; each call creates new listener
            // instances.
            AppsFlyerLib.getInstance().init(config.afDevKey, AttributionDataListener(), Utils.getApp())
            AppsFlyerLib.getInstance().start(Utils.getApp(), config.afDevKey, AppsFlyerRequestCallback())
        }
    }

    /**
     * SDK 初始化配置
     *
     * 传入 initialize
     *
     * @property userLifeConfig 用户生命周期配置
     * @property appLogConfig AppLog 配置
     * @property adjustConfig Adjust 配置
     * @property abcConfig Abc 配置
     * @property shuMeiConfig Shumei 配置
     * @property appsFlyerConfig AppsFlyerLib 配置
     */
    class SdkConfig private constructor(builder: SdkConfigBuilder) {
        /**
         * Sections are read from the builder once, at construction, so setter calls made on the
         * builder afterwards do not change an already built SdkConfig.
         */
        val appLogConfig: AppLogConfig? = builder.getAppLogConfig()
        val adjustConfig: AdjustConfig? = builder.getAdjustConfig()
        val abcConfig: AbcConfig? = builder.getAbcConfig()
        val shuMeiConfig: ShuMeiConfig? = builder.getShuMeiConfig()
        val appsFlyerConfig: AppsFlyerConfig? = builder.getAppsFlyerConfig()
        val userLifeConfig: UserLifeConfig? = builder.getUserLifeConfig()



        /**
         * Both strings must be non-empty for initAppLog to act; reportSwitch then controls
         * EventQueue.
         */
        class AppLogConfig(
            val appLogId: String,
            val channel: String,
            val reportSwitch: Boolean,
        )

        class AdjustConfig(
            val adjustAppToken: String,
            val onAttributionChangedListener: OnAttributionChangedListener,
        )

        /**
         * Carries the IDs, key, flags and two callbacks that initAbc hands whole to
         * AppInfo.configure.
         */
        class AbcConfig(
            val abcAppId : Int,
            val baseUrl : String,
            val dtu : String,
            val abcEncryptKey : String,
            val openLog : Boolean,
            val needReportSim : Boolean,
            val agentAnalyticsRecordListener: EventTracker,
            val userCheatListener: StatusListener,
            country : String,
            language : String,
        ) {
            val country: String = if(country.isEmpty()) "" else country
            val language: String = if(language.isEmpty()) "" else language
        }



        class ShuMeiConfig(
            val configHost : String,
            val shumeiAppID: String,
            val shumeiOrganization: String,
            val shumeiPublicKey: String,
        )

        class AppsFlyerConfig(
            val needInit: Boolean,
            val afDevKey: String
        )

        /**
         * Flag and token pairs for the two 24-hour reports; passed unmodified to GameLifecycle.
         */
        class UserLifeConfig(
            val needReportAdjust24HForeground: Boolean,
            val adjust24HForegroundToken: String,
            val needReportAdjust24HNormal: Boolean,
            val adjust24HNormalToken: String,
        )

        /**
         * Builder，用于构建 [SdkConfig]
         */
        class SdkConfigBuilder() {
            
            /**
             * Every section starts null; a section left unset makes its init step skip, except
             * userLifeConfig, which is forwarded as null.
             */
            private var appLogConfig: AppLogConfig? = null
            private var adjustConfig: AdjustConfig? = null
            private var abcConfig: AbcConfig? = null
            private var shuMeiConfig: ShuMeiConfig? = null
            private var appsFlyerConfig: AppsFlyerConfig? = null
            private var userLifeConfig: UserLifeConfig? = null

            /**
             * Can be called repeatedly; each call captures the sections set so far into a new
             * SdkConfig.
             */
            fun build(): SdkConfig = SdkConfig(this)

            fun getAdjustConfig(): AdjustConfig? = adjustConfig

            fun getAbcConfig(): AbcConfig? = abcConfig

            fun getAppLogConfig(): AppLogConfig? = appLogConfig

            fun getAppsFlyerConfig(): AppsFlyerConfig? = appsFlyerConfig

            fun getShuMeiConfig(): ShuMeiConfig? = shuMeiConfig

            fun getUserLifeConfig(): UserLifeConfig? = userLifeConfig

            /**
             * Setters return the same builder for chaining; setting a section twice keeps only the
             * last value.
             */
            fun setAbcConfig(abcConfig: AbcConfig): SdkConfigBuilder {
                this.abcConfig = abcConfig
                return this
            }

            fun setAdjustConfig(adjustConfig: AdjustConfig): SdkConfigBuilder {
                this.adjustConfig = adjustConfig
                return this
            }

            fun setAppLogConfig(appLogConfig: AppLogConfig): SdkConfigBuilder {
                this.appLogConfig = appLogConfig
                return this
            }

            fun setAppsFlyerConfig(appsFlyerConfig: AppsFlyerConfig): SdkConfigBuilder {
                this.appsFlyerConfig = appsFlyerConfig
                return this
            }

            fun setShuMeiConfig(shuMeiConfig: ShuMeiConfig): SdkConfigBuilder {
                this.shuMeiConfig = shuMeiConfig
                return this
            }

            fun setUserLifeConfig(userLifeConfig: UserLifeConfig): SdkConfigBuilder {
                this.userLifeConfig = userLifeConfig
                return this
            }
        }
    }

    /**
     * Forwards AppsFlyer conversion data to the AppLog user profile; the other callbacks do
     * nothing.
     */
    class AttributionDataListener : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
            val attributionData: MutableMap<String, Any?> = HashMap()
            // 键统一加前缀后写入 AppLog 用户属性
            conversionData?.forEach { (key, value) ->
                val newKey = if (key.isNotEmpty() && key.startsWith(StringDecoder.decode("", ""))) {
                    // A key that already carries the prefix is kept unchanged, so the prefix is
                    // never doubled.
                    key
                } else {
                    StringDecoder.decode("", "") + key
                }
                // Two source keys can map to the same new key, e.g. "x" and the prefixed "x"; the
                // one iterated later overwrites the earlier value.
                attributionData[newKey] = value
            }
            // Null conversion data still produces an empty JSONObject, which is passed to
            // profileSet.
            AppLog.profileSet(JSONObject(attributionData))
        }

        override fun onConversionDataFail(errorMessage: String?) {
        }

        override fun onAppOpenAttribution(attributionData: Map<String, String>?) {
        }

        override fun onAttributionFailure(errorMessage: String?) {
        }
    }

    class AppsFlyerRequestCallback : AppsFlyerRequestListener {
        override fun onSuccess() {
        }

        override fun onError(errorCode: Int, errorDesc: String) {
        }
    }
}
