/*
 * Wraps a loaded NativeAdView as an InterstitialAd, with metrics from AdTracker. showOn releases
 * the ad when the frequency cap blocks it. Otherwise it records the activity class name, sets
 * expiredOverride and shows the view on that activity.
 */
package app.ads

import android.app.Activity
import ads.bridge.AdListener
import ads.bridge.AdMetrics
import ads.bridge.AdTracker
import ads.bridge.FrequencyCap
import ads.view.NativeAdView

class SdkInterstitialAd(
    private val interstitial: NativeAdView,
    metrics: AdMetrics,
) : AdTracker(metrics), InterstitialAd {

    override fun presentAd(listener: AdListener) {
        setListener(listener)
    }

    override fun showOn(activity: Activity) {
        if (!FrequencyCap.canShowPlacement(adInfo.source)) {
            release()
            return
        }
        adInfo.extra = activity.javaClass.simpleName
        expiredOverride = true
        interstitial.show(activity)
    }
}
