/*
 * Loads one AppLovin MAX rewarded ad for a placement and reports the result to an AdLoader
 * listener, racing the SDK's load callbacks against an optional main-thread timeout. load records
 * the start time, arms the timeout, logs a request event, gets the rewarded ad instance for the ad
 * unit, attaches a listener and starts loading. The loaded or failed callback cancels the pending
 * timeout and forwards its result only if the timeout has not already fired. After a successful
 * load, display, click, reward and hide events go to the RewardedAdapter wrapper.
 */
package ads2

import ads.bridge.LoadFailure
import ads.bridge.AdLoader
import ads.bridge.AdMetrics
import ads.bridge.MediationInit
import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import config.AdConfig
import java.util.concurrent.TimeUnit

class MaxRewardLoader(
    private val listener: AdLoader<AdContract>,
    private val placement: String,
    private val config: AdConfig
) {
    private val adInfo = AdMetrics(placement, config)
    private var rewardAd: RewardedAdapter? = null
    private var handler = Handler(Looper.getMainLooper())
    /**
     * Becomes true when the timeout fires; from then on, load results are only logged and never
     * passed to the listener.
     */
    private var timedOut = false

    private var loadStartTime: Long = 0

    // Reports a timeout when the load takes longer than the configured number of seconds
    private fun scheduleTimeout() {
        // A zero or negative value disables the timer; for example, 10 seconds becomes a 10000 ms
        // post.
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
        loadStartTime = System.currentTimeMillis()
        scheduleTimeout()

        analytics2.EventTracker.trackSimpleEvent(
            adInfo.source, adInfo.adType, adInfo.network, adInfo.placementId
        )

        // The instance comes from the SDK by ad unit id and is bound to the shared AppLovin SDK
        // from MediationInit.
        val rewardedAd = MaxRewardedAd.getInstance(
            config.adUnitId,
            MediationInit.getAppLovinSdk(), activity
        )
        rewardedAd.setListener(object : MaxRewardedAdListener {
            override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
                rewardAd?.trackRewardEarned()
            }

            override fun onRewardedVideoStarted(ad: MaxAd?) {
            }

            override fun onRewardedVideoCompleted(ad: MaxAd?) {
            }

            override fun onAdLoaded(ad: MaxAd) {
                // Metrics are filled from the loaded ad before the wrapper and the success event
                // read them.
                adInfo.updateFromMaxAd(ad)
                rewardAd = RewardedAdapter(rewardedAd, adInfo)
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

                // Cancels the timeout runnable, which is the only thing posted to this handler.
                handler.removeCallbacksAndMessages(null)
                if (!timedOut) listener.onAdReady(rewardAd!!)
            }

            override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                // A null error is logged with the fallback code 1230001, and the same code goes
                // into the LoadFailure below.
                analytics2.EventTracker.trackDetailedEvent(
                    adInfo.source,
                    adInfo.adType,
                    adInfo.network,
                    adInfo.placementId,
                    error?.code ?: 1230001,
                    adInfo.networkName,
                    System.currentTimeMillis() - loadStartTime
                )
                handler.removeCallbacksAndMessages(null)
                if (!timedOut) {
                    listener.onAdError(
                        LoadFailure(
                            error?.code ?: 1230001,
                            error?.message
                        )
                    )
                }
            }

            // Metrics are refreshed from the displayed ad before the impression is tracked; unlike
            // the AnyThink path, no revenue is recorded here.
            override fun onAdDisplayed(ad: MaxAd?) {
                ad?.let {
                    rewardAd?.adInfo?.updateFromMaxAd(it)
                }
                rewardAd?.trackImpression()
            }

            // A display failure releases the ad, whereas onAdHidden dismisses it.
            override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                rewardAd?.release()
            }

            override fun onAdHidden(ad: MaxAd?) {
                rewardAd?.dismiss()
            }

            override fun onAdClicked(ad: MaxAd?) {
                rewardAd?.trackClick()
            }
        })
        rewardedAd.loadAd()
    }
}
