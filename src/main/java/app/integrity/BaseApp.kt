/*
 * Declares the settings each app must supply as abstract members and runs the process-wide
 * start-up from onCreate. sdkConfig reads those members to build one SdkConfig, which
 * SdkInitializer consumes. Ad mediation is then started and given its credentials, and the
 * reminder scheduler and the install-referrer lookup are started. Every getter is read during
 * onCreate, so a subclass must be able to answer them without state set later in its own onCreate.
 */
package app.integrity

import ads.bridge.MediationInit
import android.app.Application
import app.analytics.EventQueue
import app.core.EventTracker
import app.core.FlagListener
import app.sdk.init.SdkInitializer
import app.sdk.init.SdkInitializer.SdkConfig
import analytics.AdjustAnalytics

/**
 * The application base: the settings each app supplies, and the process-wide start-up in onCreate.
 */
abstract class BaseApp : Application() {
    abstract fun channelKey(): String
    abstract fun appName(): String
    abstract fun appId(): Int
    abstract fun appKey(): String
    abstract fun channelName(): String
    abstract fun serverHost(): String
    abstract fun apiPath(): String
    abstract fun webPath(): String
    abstract fun homeUrl(): String
    abstract fun privacyUrl(): String
    abstract fun termsUrl(): String
    abstract fun supportPage(): String
    abstract fun gameName(): String
    abstract fun gameVersion(): String
    abstract fun trackerKey(): String
    abstract fun trackerToken(): String
    abstract fun pushKey(): String
    abstract fun pushToken(): String
    abstract fun adKey(): String
    abstract fun adUnitId(): String
    abstract fun logTag(): String

    override fun onCreate() {
        super.onCreate()
        // The SDK set-up runs first, before mediation, the scheduler and the referrer lookup.
        SdkInitializer.initialize(sdkConfig())
        // Mediation starts with an empty set and only receives the key and unit id from adKey and
        // adUnitId afterwards.
        MediationInit.initialize(this, hashSetOf())
        MediationInit.setCredentials(adKey(), adUnitId())
        ReminderScheduler.start()
        InstallReferrerTracker.fetchInstallReferrer()
    }

    /** The SDKs' settings, from this app's members. */
    private fun sdkConfig(): SdkConfig = SdkConfig.SdkConfigBuilder()
        .setAppLogConfig(SdkConfig.AppLogConfig(appKey(), channelName(), true))
        .setAdjustConfig(
            SdkConfig.AdjustConfig(trackerKey()) {
                AdjustAnalytics.getAdid()
                // Runs with Adjust's attribution. The network name goes to the server through
                // userSourceReport, or an empty string when the attribution has none.
                ServiceWrapper.userSourceReport(it.network ?: "")
            }
        )
        .setShuMeiConfig(SdkConfig.ShuMeiConfig(serverHost(), gameName(), pushKey(), pushToken()))
        .setAbcConfig(
            SdkConfig.AbcConfig(
                appId(), serverHost() + apiPath(), channelKey(), appKey(), false, true,
                object : EventTracker {
                    // Events tracked by the Abc SDK are forwarded unchanged to EventQueue.
                    override fun track(name: String, params: Map<String, Any?>) = EventQueue.track(name, params)
                },
                FlagListener(), "", "",
            )
        )
        .setAppsFlyerConfig(SdkConfig.AppsFlyerConfig(true, trackerToken()))
        .build()
}
