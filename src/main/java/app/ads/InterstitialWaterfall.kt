/*
 * Tries ad configs one at a time for a placement and stops at the first that loads. start() loads
 * configs[0]. Each failure, timeout or skipped config advances currentIndex through
 * tryNextConfig(). The run ends with onWaterfallLoaded or onWaterfallFailed on the callback.
 * loadState guards every path, so each run reports one outcome.
 */
package app.ads

import android.app.Activity
import ads.bridge.LoadFailure
import ads.bridge.AdLoader
import ads.bridge.AdResultListener
import ads.bridge.FrequencyCap
import StringTable.StringDecoder
import adconfig.AdConfig
import java.lang.ref.WeakReference

class InterstitialWaterfall(
    private val configs: List<AdConfig>,
    private val isParallel: Boolean,
    private val placementId: String,
    private val callback: AdResultListener<InterstitialAd>,
) : AdLoader<InterstitialAd> {

    private var currentIndex = 0
    private var startTime = 0L

    // 0 idle, 1 loading, 2 no config left, 3 ad loaded
    private var loadState = 0
    private var weakActivityRef: WeakReference<Activity>? = null

    /**
     * Both finish methods act only while loading, so any second end signal is ignored.
     */
    private fun finishFailed() {
        if (loadState == 1) {
            loadState = 2
            callback.onWaterfallFailed(isParallel, placementId)
        }
    }

    private fun finishSucceeded() {
        if (loadState == 1) {
            loadState = 3
            callback.onWaterfallLoaded(isParallel, placementId)
        }
    }

    private fun tryNextConfig() {
        // This method is also reached from loadWithConfig, so it repeats the loaded check itself.
        if (loadState == 3) return

        currentIndex++
        configs.getOrNull(currentIndex)?.let { nextConfig ->
            val activity = weakActivityRef?.get()
            // The activity is held weakly; if it is gone, finishing or destroyed, the run fails
            // instead of loading.
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                loadWithConfig(activity, nextConfig)
            } else finishFailed()
        } ?: finishFailed()
    }

    override fun isLoading() = loadState == 1

    fun start(activity: Activity) {
        weakActivityRef = WeakReference(activity)
        startTime = System.currentTimeMillis()
        currentIndex = 0
        // configs must not be empty, since configs[0] throws otherwise; loadState is set before
        // the first load so its callbacks are accepted.
        val config = configs[0]
        loadState = 1
        loadWithConfig(activity, config)
    }

    private fun loadWithConfig(activity: Activity, config: AdConfig) {
        // Every attempt, including ones skipped below, is recorded against the frequency cap
        // first.
        FrequencyCap.recordRequest(placementId, config.getAdUnitId())
        // A config whose status does not match is skipped. Otherwise its type picks a network
        // loader that reports back to this object, and an unknown type is skipped too.
        when {
            config.getStatus() != StringDecoder.decode("", "") -> {
                tryNextConfig()
            }
            config.getType() == StringDecoder.decode("", "") -> {
                val loader = AtInterstitialLoader(this, placementId, config)
                loader.load(activity)
            }
            config.getType() == StringDecoder.decode("", "") -> {
                val loader = MaxInterstitialLoader(this, placementId, config)
                loader.load(activity)
            }
            config.getType() == StringDecoder.decode("", "") -> {
                val loader = InterstitialLoader(this, placementId, config)
                loader.load(activity)
            }
            else -> tryNextConfig()
        }
    }

    override fun onTimeout() {
        if (loadState == 1) {
            tryNextConfig()
        }
    }

    override fun onAdReady(ad: InterstitialAd) {
        if (loadState != 1) return
        // The ad reaches the callback before finishSucceeded changes the state.
        callback.onAdLoaded(isParallel, ad, placementId)
        finishSucceeded()
    }

    override fun onAdError(error: LoadFailure) {
        if (loadState == 1) {
            tryNextConfig()
        }
    }
}
