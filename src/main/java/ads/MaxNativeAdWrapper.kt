/*
 * Wraps a MAX native ad view as a NativeAdUnit so AdManager can serve it. When shown, it places
 * that view into a host container.
 */
package ads

import android.app.Activity
import android.view.ViewGroup
import ads.bridge.AdListener
import ads.bridge.AdMetrics
import ads.bridge.AdTracker
import ads.bridge.FrequencyCap
import com.applovin.mediation.nativeAds.MaxNativeAdView

class MaxNativeAdWrapper(metrics: AdMetrics) : AdTracker(metrics), NativeAdUnit {

    private lateinit var adView: MaxNativeAdView

    fun setAdView(view: MaxNativeAdView) {
        this.adView = view
    }

    override fun setAdData(listener: AdListener) {
        setListener(listener)
    }

    override fun renderInto(container: ViewGroup) {
        // If the frequency cap refuses the ad's source, the ad is released and nothing is shown.
        if (!FrequencyCap.canShowPlacement(getAdInfo().getSource())) {
            release()
            return
        }
        if (container.context is Activity) {
            getAdInfo().setExtra(container.context.javaClass.simpleName)
        }
        setExpiredOverride(true)
        trackImpression()
        // A view can have only one parent, so it is detached from its previous container before
        // being added here. Every child of that old parent is removed along with it.
        val currentParent = adView.parent
        if (currentParent is ViewGroup) {
            currentParent.removeAllViews()
        }
        container.removeAllViews()
        container.addView(adView)
    }
}
