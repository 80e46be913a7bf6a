/*
 * Loads one native interstitial view for a single ad config and reports the outcome to an AdLoader
 * callback, logging a start event and a detailed result event through EventTracker. load() records
 * the start time, arms an optional main-thread timeout, then attaches a listener and starts the
 * view loading. The timeout and the listener share the timedOut flag: once the timeout has fired
 * and called onTimeout, a later load or failure is still logged but is not passed to the callback.
 * After a successful load, the show, click and close callbacks act on the wrapped
 * SdkInterstitialAd stored in loadedAd.
 */
package app.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import ads.bridge.LoadFailure
import ads.bridge.AdLoader
import ads.bridge.AdMetrics
import ads.bridge.ErrorMapper
import ads.callback.NativeAdListener
import ads.config.AdConfig
import ads.error.AdLoadError
import ads.view.NativeAdView
import analytics2.EventTracker
import java.util.concurrent.TimeUnit

class InterstitialLoader(
    private val callback: AdLoader<InterstitialAd>,
    private val placement: String,
    private val config: AdConfig,
) {
    private val tracker = AdMetrics(placement, config)
    /**
     * Private to this loader, so clearing all of its messages cancels only this loader's pending
     * timeout.
     */
    private val timeoutHandler = Handler(Looper.getMainLooper())
    private var timedOut = false
    private var loadStartTime: Long = 0
    private var loadedAd: SdkInterstitialAd? = null

    private fun startTimeout() {
        // A timeout of zero or less disables the timer. For example, 5 seconds posts markTimedOut
        // after 5000 ms.
        if (config.timeoutSeconds > 0) {
            timeoutHandler.postDelayed({ markTimedOut() }, TimeUnit.SECONDS.toMillis(config.timeoutSeconds))
        }
    }

    private fun markTimedOut() {
        timedOut = true
        callback.onTimeout()
    }

    fun load(activity: Activity) {
        // Set before the timer and the view load, so every elapsed-time value in the result events
        // is measured from here.
        loadStartTime = System.currentTimeMillis()
        startTimeout()
        EventTracker.trackSimpleEvent(
            tracker.source,
            tracker.adType,
            tracker.network,
            tracker.placementId,
        )
        val view = NativeAdView(activity, config.adUnitId)
        view.position = config.position
        val adListener = object : NativeAdListener {
            override fun onLoaded(ad: NativeAdView) {
                // Metrics are refreshed from the loaded view before the wrapper is built, so the
                // success event and the wrapper see the same network and price data.
                tracker.updateFromNativeView(view)
                loadedAd = SdkInterstitialAd(view, tracker)
                EventTracker.trackDetailedEvent(
                    tracker.source,
                    tracker.adType,
                    tracker.network,
                    tracker.placementId,
                    200,
                    tracker.networkName,
                    System.currentTimeMillis() - loadStartTime,
                    tracker.ecpm,
                    tracker.waterfallName,
                    tracker.testName,
                    tracker.networkPlacement,
                    loadedAd?.sessionId,
                )
                // Cancels the pending timeout. If it has already fired, the loaded ad stays in
                // loadedAd but the callback is not told.
                timeoutHandler.removeCallbacksAndMessages(null)
                if (!timedOut) callback.onAdReady(loadedAd!!)
            }

            override fun onShown(ad: NativeAdView) {
                // These calls are null-safe, so show, click and close events that arrive before a
                // successful load do nothing.
                loadedAd?.trackImpression()
                loadedAd?.trackRevenue(tracker.revenue)
            }

            override fun onClicked(ad: NativeAdView) {
                // Re-reads metrics from the view before tracking the click, so the click carries
                // the latest network data.
                loadedAd?.adInfo?.updateFromNativeView(view)
                loadedAd?.trackClick()
            }

            override fun onFailed(ad: NativeAdView, error: AdLoadError?) {
                EventTracker.trackDetailedEvent(
                    tracker.source,
                    tracker.adType,
                    tracker.network,
                    tracker.placementId,
                    ErrorMapper.toErrorCode(error),
                    tracker.networkName,
                    System.currentTimeMillis() - loadStartTime,
                )
                timeoutHandler.removeCallbacksAndMessages(null)
                // A timeout has already been reported to the callback
                if (!timedOut) {
                    callback.onAdError(LoadFailure(ErrorMapper.toErrorCode(error), error?.message))
                }
                // The failed view is destroyed whether or not the failure was reported to the
                // callback.
                view.destroy()
            }

            override fun onClosed(ad: NativeAdView) {
                loadedAd?.dismiss()
            }
        }
        view.setListener(adListener)
        view.load()
    }
}
