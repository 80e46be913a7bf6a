/*
 * Loads one AnyThink rewarded video for a placement and reports the result to an AdLoader
 * listener, racing the SDK's load callbacks against an optional main-thread timeout. load records
 * the start time, arms the timeout, logs a request event, attaches a listener and starts the SDK
 * load. The loaded or failed callback cancels the pending timeout and forwards its result only if
 * the timeout has not already fired. After a successful load, the same listener routes play,
 * click, reward and close events to the AnythinkRewardAd wrapper.
 */
package ads2

import android.app.Activity
import android.os.Handler
import android.os.Looper
import ads.bridge.LoadFailure
import ads.bridge.AdLoader
import ads.bridge.AdMetrics
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import config.AdConfig
import parsing.ErrorCodeParser
import java.util.concurrent.TimeUnit

class AnythinkRewardLoader(
    private val listener: AdLoader<AdContract>,
    private val placement: String,
    private val config: AdConfig
) {
    private val adInfo = AdMetrics(placement, config)
    private var rewardAd: AnythinkRewardAd? = null
    private var handler = Handler(Looper.getMainLooper())
    /**
     * Set only by the timeout runnable; once true, a later load result is still logged but not
     * forwarded, so the listener does not get both onTimeout and a result.
     */
    private var timedOut = false

    private var loadStartTime: Long = 0

    // Reports a timeout when the load takes longer than the configured number of seconds
    private fun scheduleTimeout() {
        // A zero or negative value disables the timer; for example, 5 becomes a 5000 ms delay.
        if (config.timeoutSeconds > 0) {
            handler.postDelayed(
                {
                    timedOut = true
                    listener.onTimeout()
                },
                TimeUnit.SECONDS.toMillis(config.timeoutSeconds)
            )
        }
    }

    fun load(activity: Activity) {
        // This start time feeds the elapsed-time field of both detailed events below.
        loadStartTime = System.currentTimeMillis()
        scheduleTimeout()

        analytics2.EventTracker.trackSimpleEvent(
            adInfo.source, adInfo.adType, adInfo.network, adInfo.placementId
        )

        val rewardedAd = ATRewardVideoAd(activity, config.adUnitId)
        rewardedAd.setAdListener(object : ATRewardVideoListener {
            override fun onRewardedVideoAdLoaded() {
                // Status and top-ad info may be null; in that case the metrics keep their
                // configured values.
                val adStatus = rewardedAd.checkAdStatus()
                val topAdInfo = adStatus?.getATTopAdInfo()
                if (topAdInfo != null) {
                    adInfo.updateFromTopOnInfo(topAdInfo)
                }
                // The wrapper shares this loader's AdMetrics instance, so later updates made
                // through rewardAd.adInfo also change adInfo here.
                rewardAd = AnythinkRewardAd(rewardedAd, adInfo)
                analytics2.EventTracker.trackDetailedEvent(
                    adInfo.source,
                    adInfo.adType,
                    adInfo.network,
                    adInfo.placementId,
                    200,
                    adInfo.networkName,
                    System.currentTimeMillis() - loadStartTime,
                    adInfo.ecpm,
                    adInfo.waterfallName,
                    adInfo.testName,
                    adInfo.networkPlacement,
                    rewardAd?.sessionId
                )

                // This handler is used only for the timeout, so clearing it cancels just that
                // runnable.
                handler.removeCallbacksAndMessages(null)
                if (!timedOut) listener.onAdReady(rewardAd!!)
            }

            override fun onRewardedVideoAdFailed(error: AdError?) {
                // When the error or its code is missing, the fallback code 1230001 is used;
                // otherwise ErrorCodeParser converts the SDK code.
                val code = error?.code?.let { ErrorCodeParser.parseCode(it) } ?: 1230001
                analytics2.EventTracker.trackDetailedEvent(
                    adInfo.source,
                    adInfo.adType,
                    adInfo.network,
                    adInfo.placementId,
                    code,
                    adInfo.networkName,
                    System.currentTimeMillis() - loadStartTime
                )
                handler.removeCallbacksAndMessages(null)
                if (!timedOut) {
                    listener.onAdError(
                        LoadFailure(
                            code,
                            error?.desc
                        )
                    )
                }
            }

            // Metrics are refreshed from the display-time info before the impression and revenue
            // are recorded, so the revenue reported is the updated value.
            override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo?) {
                adInfo?.let {
                    rewardAd?.adInfo?.updateFromTopOnInfo(it)
                }
                rewardAd?.let {
                    it.trackImpression()
                    it.trackRevenue(it.adInfo.revenue)
                }
            }

            override fun onRewardedVideoAdPlayEnd(adInfo: ATAdInfo?) {
            }

            override fun onRewardedVideoAdPlayFailed(error: AdError?, adInfo: ATAdInfo?) {
                // A playback failure releases the ad, whereas a normal close below dismisses it.
                rewardAd?.release()
            }

            override fun onRewardedVideoAdClosed(adInfo: ATAdInfo?) {
                rewardAd?.dismiss()
            }

            override fun onRewardedVideoAdPlayClicked(adInfo: ATAdInfo?) {
                rewardAd?.trackClick()
            }

            override fun onReward(adInfo: ATAdInfo?) {
                adInfo?.let {
                    rewardAd?.adInfo?.updateFromTopOnInfo(it)
                }
                rewardAd?.trackRewardEarned()
            }
        })
        rewardedAd.load()
    }
}
