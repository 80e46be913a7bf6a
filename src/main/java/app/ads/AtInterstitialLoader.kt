/*
 * Loads one ATInterstitial for a single AdConfig and reports the result to an AdLoader such as
 * InterstitialWaterfall. load() first logs a request event and arms an optional timeout on the
 * main thread. It then attaches a listener and starts the SDK load. The load callbacks cancel the
 * timeout, log a detailed event and notify the listener unless the timeout already fired. The
 * later callbacks forward shows, clicks, closes and video errors to the AtInterstitialAd wrapper.
 */
package app.ads

import analytics2.EventTracker
import android.app.Activity
import android.os.Handler
import android.os.Looper
import ads.bridge.LoadFailure
import ads.bridge.AdLoader
import ads.bridge.AdMetrics
import com.anythink.core.api.AdError
import com.anythink.core.api.ATAdInfo
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import java.util.concurrent.TimeUnit
import adconfig.AdConfig
import parsing.ErrorCodeParser

class AtInterstitialLoader(
    private val listener: AdLoader<InterstitialAd>,
    private val placement: String,
    private val config: AdConfig,
) {
    /**
     * One metrics object per loader; it is refreshed from the SDK info on load and handed to the
     * wrapper.
     */
    private val adInfo: AdMetrics = AdMetrics(placement, config)
    private var loadStartTime = 0L
    /**
     * This handler carries only the timeout, so removeCallbacksAndMessages(null) in the load
     * callbacks clears exactly that.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var atAd: AtInterstitialAd? = null
    /**
     * Once set, a late load result is still logged but is never passed to the listener.
     */
    private var timedOut = false

    private fun scheduleTimeout() {
        // The timeout is in seconds and only positive values arm it; for example, 5 posts
        // handleTimeout after 5000 ms.
        if (config.getTimeout() > 0) {
            handler.postDelayed({
                handleTimeout()
            }, TimeUnit.SECONDS.toMillis(config.getTimeout()))
        }
    }

    /**
     * This does not cancel the SDK load; it only marks any later result as late.
     */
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

        // Inside apply, this@apply is the ATInterstitial that the listener wraps, and the listener
        // is attached before load() is called.
        ATInterstitial(activity, config.getAdUnitId()).apply {
            setAdListener(object : ATInterstitialListener {
                override fun onInterstitialAdLoaded() {
                    // If there is no status or no top ad info, adInfo stays as constructed.
                    val atTopAdInfo = checkAdStatus()?.atTopAdInfo
                    atTopAdInfo?.let { adInfo.updateFromTopOnInfo(it) }
                    atAd = AtInterstitialAd(this@apply, adInfo)
                    // Code 200 marks success, and the elapsed time runs from load(); a start at
                    // 1000 ms and a load at 3500 ms log 2500.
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
                        atAd?.getSessionId()
                    )
                    handler.removeCallbacksAndMessages(null)
                    // If onTimeout was already reported for this load, the ad is dropped.
                    if (!timedOut) listener.onAdReady(atAd!!)
                }

                override fun onInterstitialAdLoadFail(error: AdError?) {
                    // fallback code when no parsable error code is given
                    val code = error?.code?.let { ErrorCodeParser.parseCode(it) } ?: 1230001
                    EventTracker.trackDetailedEvent(
                        adInfo.getSource(),
                        adInfo.getAdType(),
                        adInfo.getNetwork(),
                        adInfo.getPlacementId(),
                        code,
                        adInfo.getNetworkName(),
                        System.currentTimeMillis() - loadStartTime
                    )
                    handler.removeCallbacksAndMessages(null)
                    // This is the same late-result rule as on success: after a timeout, the
                    // failure is logged but not reported.
                    if (!timedOut) {
                        listener.onAdError(
                            LoadFailure(
                                code,
                                error?.desc,
                            )
                        )
                    }
                }

                // atAd is null until a load succeeds, so these show-time callbacks do nothing
                // before then.
                override fun onInterstitialAdClicked(info: ATAdInfo) {
                    atAd?.trackClick()
                }

                override fun onInterstitialAdShow(info: ATAdInfo?) {
                    // Metrics are refreshed with the show-time info before the impression and
                    // revenue are recorded.
                    info?.let { atAd?.getAdInfo()?.updateFromTopOnInfo(it) }
                    atAd?.trackImpression()
                    atAd?.let { it.trackRevenue(it.getAdInfo().getRevenue()) }
                }

                override fun onInterstitialAdClose(info: ATAdInfo) {
                    atAd?.dismiss()
                }

                override fun onInterstitialAdVideoStart(info: ATAdInfo) {
                }

                override fun onInterstitialAdVideoEnd(info: ATAdInfo) {
                }

                // A video error releases the wrapper; the video start and end callbacks above are
                // empty.
                override fun onInterstitialAdVideoError(error: AdError) {
                    atAd?.release()
                }
            })
            load()
        }
    }
}
