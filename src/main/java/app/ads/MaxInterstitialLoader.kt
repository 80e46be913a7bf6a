/*
 * Loads one AppLovin MAX interstitial for a single AdConfig and reports the result to an AdLoader
 * such as InterstitialWaterfall. load() logs a request event and arms an optional main-thread
 * timeout. It then builds the MaxInterstitialAd with the SDK instance from MediationInit and
 * starts loading. The load callbacks cancel the timeout, log a detailed event and notify the
 * listener only if the timeout has not fired. Later callbacks forward display, click, hide and
 * display-failure events to the MaxInterstitialWrapper.
 */
package app.ads

import analytics2.EventTracker
import android.app.Activity
import android.os.Handler
import android.os.Looper
import ads.bridge.LoadFailure
import ads.bridge.AdLoader
import ads.bridge.AdMetrics
import ads.bridge.MediationInit
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import java.util.concurrent.TimeUnit
import adconfig.AdConfig

class MaxInterstitialLoader(
    private val listener: AdLoader<InterstitialAd>,
    private val placement: String,
    private val config: AdConfig,
) {
    private val adInfo: AdMetrics = AdMetrics(placement, config)
    private var loadStartTime = 0L
    private val handler = Handler(Looper.getMainLooper())
    /**
     * This stays null until onAdLoaded runs, so display, click and hide callbacks before that do
     * nothing.
     */
    private var loadedAd: MaxInterstitialWrapper? = null
    /**
     * Once true, load results are still logged but are no longer reported to the listener.
     */
    private var timedOut = false

    private fun scheduleTimeout() {
        // getTimeout() is in seconds and only positive values arm the timer; for example, 8
        // becomes an 8000 ms delay.
        if (config.getTimeout() > 0) {
            handler.postDelayed({
                handleTimeout()
            }, TimeUnit.SECONDS.toMillis(config.getTimeout()))
        }
    }

    private fun handleTimeout() {
        timedOut = true
        listener.onTimeout()
    }

    fun load(activity: Activity) {
        loadStartTime = System.currentTimeMillis()
        scheduleTimeout()
        EventTracker.trackSimpleEvent(
            adInfo.getSource(),
            adInfo.getAdType(),
            adInfo.getNetwork(),
            adInfo.getPlacementId()
        )

        MaxInterstitialAd(config.getAdUnitId(), MediationInit.getAppLovinSdk(), activity).apply {
            setListener(object : MaxAdListener {
                override fun onAdLoaded(ad: MaxAd) {
                    // Metrics are filled from the loaded MaxAd before the wrapper is built and the
                    // event logged, so both use the loaded ad's values.
                    adInfo.updateFromMaxAd(ad)
                    loadedAd = MaxInterstitialWrapper(this@apply, adInfo)
                    EventTracker.trackDetailedEvent(
                        adInfo.getSource(),
                        adInfo.getAdType(),
                        adInfo.getNetwork(),
                        adInfo.getPlacementId(),
                        200,
                        adInfo.getNetworkName(),
                        System.currentTimeMillis() - loadStartTime,
                        adInfo.getEcpm(),
                        adInfo.getWaterfallName(),
                        adInfo.getTestName(),
                        adInfo.getNetworkPlacement(),
                        loadedAd?.getSessionId()
                    )
                    // This drops every pending message on this handler, which is only the timeout,
                    // so it can no longer fire.
                    handler.removeCallbacksAndMessages(null)
                    if (!timedOut) listener.onAdReady(loadedAd!!)
                }

                // The MAX error code is used as given, with no parsing step; a missing error falls
                // back to the same code in both places below.
                override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                    EventTracker.trackDetailedEvent(
                        adInfo.getSource(),
                        adInfo.getAdType(),
                        adInfo.getNetwork(),
                        adInfo.getPlacementId(),
                        error?.code ?: 1230001, // fallback code when no error is given
                        adInfo.getNetworkName(),
                        System.currentTimeMillis() - loadStartTime
                    )
                    handler.removeCallbacksAndMessages(null)
                    if (!timedOut) {
                        listener.onAdError(
                            LoadFailure(
                                error?.code ?: 1230001,
                                error?.message,
                            )
                        )
                    }
                }

                override fun onAdDisplayed(ad: MaxAd?) {
                    // Display info refreshes the wrapper's metrics before the impression is
                    // tracked; no revenue call is made here.
                    ad?.let { loadedAd?.getAdInfo()?.updateFromMaxAd(it) }
                    loadedAd?.trackImpression()
                }

                override fun onAdHidden(ad: MaxAd) {
                    loadedAd?.dismiss()
                }

                override fun onAdClicked(ad: MaxAd) {
                    loadedAd?.trackClick()
                }

                override fun onAdDisplayFailed(
                    ad: MaxAd,
                    error: MaxError,
                ) {
                    // A failed display releases the wrapper.
                    loadedAd?.release()
                }
            })
            // The MAX load starts only after the listener is attached.
            loadAd()
        }
    }
}
