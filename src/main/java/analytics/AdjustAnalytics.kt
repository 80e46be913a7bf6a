/*
 * Starts the Adjust SDK and keeps the app's stored Adjust id current. init registers the AppLog
 * data observer and builds the Adjust config with suppressed logging and sending in background. It
 * then installs an attribution listener, starts Adjust and forwards each activity's resume and
 * pause to Adjust. Without a listener from the caller, each attribution change saves the current
 * Adjust id into AppState.
 */
package analytics

import StringTable.StringDecoder
import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.core.AppState
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.adjust.sdk.OnAttributionChangedListener
import com.blankj.utilcode.util.Utils

object AdjustAnalytics {
    @JvmField
    val token = StringDecoder.decode("", "")

    private fun saveAdid(attribution: AdjustAttribution) {
        // Reads the id from Adjust itself and skips null or empty ids, so AppState is never set to
        // an empty value.
        if (!Adjust.getAdid().isNullOrEmpty()) AppState.setAdjustId(Adjust.getAdid())
    }

    /**
     * Copies a non-empty id into AppState, then returns the id as Adjust reports it, which may be
     * null.
     */
    fun getAdid(): String? {
        if (!Adjust.getAdid().isNullOrEmpty()) AppState.setAdjustId(Adjust.getAdid())
        return Adjust.getAdid()
    }

    fun init(appToken: String, listener: OnAttributionChangedListener?) {
        // Once registered, AppLog id callbacks feed session parameters into Adjust through
        // AppLogTracker.
        AppLogTracker.registerDataObserver()

        val config = AdjustConfig(Utils.getApp(), appToken, StringDecoder.decode("", ""))
        config.setLogLevel(LogLevel.SUPRESS)
        config.setSendInBackground(true)

        if (listener != null) {
            config.setOnAttributionChangedListener(listener)
        } else {
            config.setOnAttributionChangedListener { saveAdid(it) }
        }

        Adjust.onCreate(config)
        // Adjust is told about each activity resume and pause because it relies on them to know
        // when the app is in the foreground.
        Utils.getApp().registerActivityLifecycleCallbacks(LifecycleCallbacks())
    }

    class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) { Adjust.onResume() }
        override fun onActivityPaused(activity: Activity) { Adjust.onPause() }
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
