/*
 * Loads one AppLovin MAX native ad for a single AdConfig and reports the outcome to an AdLoader
 * callback. load starts a main-thread timeout, logs a request event, then builds a
 * MaxNativeAdLoader whose listener handles success, failure and clicks. On a load or failure, the
 * listener logs a detailed event with the elapsed milliseconds and cancels the timer. It then
 * calls the callback only if the timeout has not already fired, so the first of timeout, load or
 * failure decides what the callback hears. Revenue and click events are routed to the wrapper
 * created on success.
 */
package ads

import analytics2.EventTracker
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import java.util.concurrent.TimeUnit
import ads.bridge.LoadFailure
import ads.bridge.AdLoader
import ads.bridge.AdMetrics
import ads.bridge.MediationInit
import StringTable.StringDecoder
import adconfig.AdConfig

class MaxNativeLoader(
    private val callback: AdLoader<NativeAdUnit>,
    private val placementId: String,
    private val config: AdConfig
) {
    /**
     * Set by load and used to compute the elapsed milliseconds in every detailed event.
     */
    private var startTime = 0L
    /**
     * Set only by handleTimeout; once true, load results are still logged but never forwarded to
     * the callback.
     */
    private var timedOut = false
    private val info = AdMetrics(placementId, config)
    /**
     * Assigned only on a successful load; clicks and revenue arriving before that are dropped by
     * the safe calls.
     */
    private var loadedAd: MaxNativeAdWrapper? = null
    /**
     * removeCallbacksAndMessages(null) clears every pending message on this handler, and the only
     * one posted here is the timeout.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun scheduleTimeout() {
        // A timeout of zero or less disables the timer, so onTimeout is never sent for this
        // config; for example, 5 seconds posts a 5000 ms delay.
        if (config.getTimeoutSeconds() <= 0) return
        handler.postDelayed({ handleTimeout() }, TimeUnit.SECONDS.toMillis(config.getTimeoutSeconds()))
    }

    private fun handleTimeout() {
        timedOut = true
        callback.onTimeout()
    }

    /**
     * startTime is taken before the timer and the SDK loader are created, so elapsed times include
     * SDK setup.
     */
    fun load(context: Context) {
        startTime = System.currentTimeMillis()
        scheduleTimeout()
        EventTracker.trackSimpleEvent(info.getSource(), info.getAdType(), info.getNetwork(), info.getPlacementId())


        val loader = MaxNativeAdLoader(config.getAdUnitId(), MediationInit.getAppLovinSdk(), context)
        loader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd?) {
                super.onNativeAdLoaded(view, ad)
                // A load callback with a null view or ad counts as a failure and is reported with
                // code 1_230_002.
                if (view == null || ad == null) {
                    EventTracker.trackDetailedEvent(
                        info.getSource(),
                        info.getAdType(),
                        info.getNetwork(),
                        info.getPlacementId(),
                        1_230_002,
                        info.getNetworkName(),
                        System.currentTimeMillis() - startTime
                    )
                    // The timer is cancelled before the timedOut check, so no timeout can fire
                    // after this result.
                    handler.removeCallbacksAndMessages(null)
                    if (!timedOut) {
                        callback.onAdError(LoadFailure(1_230_002, StringDecoder.decode("", "")))
                    }
                    return
                }
                // The metrics are refreshed from the loaded ad before the wrapper is built, so the
                // wrapper and the success event carry that ad's network data.
                info.updateFromMaxAd(ad)
                loadedAd = MaxNativeAdWrapper(info)
                loadedAd?.setAdView(view)
                EventTracker.trackDetailedEvent(
                    info.getSource(),
                    info.getAdType(),
                    info.getNetwork(),
                    info.getPlacementId(),
                    200,
                    info.getNetworkName(),
                    System.currentTimeMillis() - startTime,
                    info.getEcpm(),
                    info.getWaterfallName(),
                    info.getTestName(),
                    info.getNetworkPlacement(),
                    loadedAd?.getSessionId()
                )
                handler.removeCallbacksAndMessages(null)
                if (!timedOut) callback.onAdReady(loadedAd!!)
            }

            override fun onNativeAdClicked(ad: MaxAd) {
                super.onNativeAdClicked(ad)
                loadedAd?.trackClick()
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError?) {
                super.onNativeAdLoadFailed(adUnitId, error)
                // When error is null, the code falls back to 1_230_001 for both the event and the
                // LoadFailure.
                EventTracker.trackDetailedEvent(
                    info.getSource(),
                    info.getAdType(),
                    info.getNetwork(),
                    info.getPlacementId(),
                    error?.code ?: 1_230_001,
                    info.getNetworkName(),
                    System.currentTimeMillis() - startTime
                )
                handler.removeCallbacksAndMessages(null)
                // A failure after the timeout is logged but not forwarded.
                if (timedOut) return
                callback.onAdError(
                    LoadFailure(
                        code = error?.code ?: 1_230_001,
                        message = error?.message
                    )
                )
            }
        })
        // The revenue listener is attached before loadAd, so revenue callbacks for this load reach
        // reportRevenue.
        loader.setRevenueListener { ad -> reportRevenue(ad) }
        loader.loadAd()
    }

    private fun reportRevenue(ad: MaxAd?) {
        // The wrapper's metrics are refreshed from the paid ad before its revenue is tracked.
        ad?.let { loadedAd?.adInfo?.updateFromMaxAd(it) }
        loadedAd?.trackRevenue(ad!!.revenue, ad)
    }
}
