/*
 * Wraps a loaded ATInterstitial so it can be shown through the shared InterstitialAd interface,
 * and checks the frequency cap and ad readiness before any display.
 */
package app.ads

import android.app.Activity
import ads.bridge.AdListener
import ads.bridge.AdMetrics
import ads.bridge.AdTracker
import ads.bridge.FrequencyCap
import com.anythink.interstitial.api.ATInterstitial

class AtInterstitialAd(
    private val atAd: ATInterstitial,
    adMetrics: AdMetrics,
) : AdTracker(adMetrics), InterstitialAd {

    override fun presentAd(listener: AdListener) {
        setListener(listener)
    }

    override fun showOn(activity: Activity) {
        // Both refusal paths end in release() instead of show(): a capped source here, or an ad
        // that is not ready below.
        if (!FrequencyCap.canShowPlacement(getAdInfo().getSource())) {
            release()
            return
        }

        getAdInfo().setExtra(activity.javaClass.simpleName)

        ATInterstitial.entryAdScenario(getAdInfo().getPlacementId(), "")
        if (atAd.isAdReady) {
            setExpiredOverride(true)
            atAd.show(activity)
        } else release()
    }
}
