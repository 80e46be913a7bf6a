/*
 * Adapts an AppLovin MAX interstitial to InterstitialAd, with metrics and event tracking inherited
 * from AdTracker. presentAd only stores the listener. showOn checks the frequency cap, records the
 * activity class name, sets expiredOverride and attaches a revenue listener before showing.
 */
package app.ads

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxInterstitialAd
import ads.bridge.AdListener
import ads.bridge.AdMetrics
import ads.bridge.AdTracker
import ads.bridge.FrequencyCap

class MaxInterstitialWrapper(
    private val interstitial: MaxInterstitialAd,
    metrics: AdMetrics,
) : AdTracker(metrics), InterstitialAd {

    override fun presentAd(listener: AdListener) {
        setListener(listener)
    }

    override fun showOn(activity: Activity) {
        if (!FrequencyCap.canShowPlacement(adInfo.source)) {
            // A capped placement releases the ad instead of showing it.
            release()
            return
        }
        adInfo.extra = activity.javaClass.simpleName
        expiredOverride = true
        interstitial.setRevenueListener { ad -> onRevenuePaid(ad) }
        interstitial.showAd()
    }

    private fun onRevenuePaid(ad: MaxAd) {
        // Metrics are updated from the paid MaxAd before the revenue is tracked.
        adInfo.updateFromMaxAd(ad)
        trackRevenue(ad.revenue, ad)
    }
}
