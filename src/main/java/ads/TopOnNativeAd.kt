/*
 * Wraps a loaded ATNative NativeAd as a NativeAdUnit and draws it into a caller's container, with
 * metrics and tracking coming from the AdTracker base. setAdData stores the result listener, and
 * renderInto does the display. Rendering first checks the frequency cap, then records the hosting
 * Activity's class name. It then replaces the container's contents with a fresh ATNativeAdView,
 * binds the event listeners and finally renders and prepares the ad. Impressions refresh the
 * metrics from the SDK's ATAdInfo and then track the impression and revenue, and clicks are
 * tracked; the other SDK events do nothing.
 */
package ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventExListener
import com.anythink.nativead.api.ATNativePrepareInfo
import com.anythink.nativead.api.NativeAd
import ads.bridge.AdListener
import ads.bridge.AdMetrics
import ads.bridge.AdTracker
import ads.bridge.FrequencyCap

class TopOnNativeAd(
    private val nativeAd: NativeAd,
    private val atNative: ATNative,
    info: AdMetrics
) : AdTracker(info), NativeAdUnit {
    /**
     * Called from renderInto before renderAdContainer and prepare, so the listeners are set before
     * the ad is prepared on its view.
     */
    private fun bindAdListeners(nativeAd: NativeAd) {
        nativeAd.setNativeEventListener(object : ATNativeEventExListener {
            override fun onAdImpressed(
                view: ATNativeAdView,
                entity: ATAdInfo
            ) {
                // The metrics are updated from the impression's ATAdInfo first, so getRevenue on
                // the following line reads the values for this impression.
                adInfo.updateFromTopOnInfo(entity)
                trackImpression()
                trackRevenue(adInfo.getRevenue())
            }

            override fun onAdClicked(
                view: ATNativeAdView,
                entity: ATAdInfo
            ) {
                trackClick()
            }

            // Video and deeplink events are received but ignored.
            override fun onAdVideoStart(view: ATNativeAdView) {}

            override fun onAdVideoEnd(view: ATNativeAdView) {
            }

            override fun onAdVideoProgress(view: ATNativeAdView, progress: Int) {
            }

            override fun onDeeplinkCallback(
                view: ATNativeAdView,
                entity: ATAdInfo,
                status: Boolean
            ) {
            }
        })
        nativeAd.setDislikeCallbackListener(TopOnDislikeListener())
    }


    /**
     * Attached as the dislike listener; a close-button click does nothing here.
     */
    class TopOnDislikeListener : ATNativeDislikeListener() {
        override fun onAdCloseButtonClick(view: ATNativeAdView?, entity: ATAdInfo?) {
        }
    }


    /**
     * Only stores the listener through the base class; nothing is loaded or drawn.
     */
    override fun setAdData(listener: AdListener) {
        setListener(listener)
    }

    override fun renderInto(container: ViewGroup) {
        // When the cap refuses this source, the ad is released and the container is left
        // untouched.
        if (!FrequencyCap.canShowPlacement(adInfo.getSource())) {
            release()
            return
        }
        if (container.context is Activity) {
            // Only Activity contexts record their simple class name in adInfo.extra.
            adInfo.extra = container.context.javaClass.getSimpleName()
        }
        this.setExpiredOverride(true)
        ATNative.entryAdScenario(
            this.adInfo.getPlacementId(),
            ""
        )
        // The container is emptied first so the new ad view is its only child; -1 and -2 are
        // MATCH_PARENT width and WRAP_CONTENT height.
        container.removeAllViews()
        val nativeAdView = ATNativeAdView(container.context)
        nativeAdView.layoutParams = ViewGroup.LayoutParams(-1, -2)
        container.addView(nativeAdView)
        bindAdListeners(this.nativeAd)
        nativeAd.renderAdContainer(nativeAdView, null as View?)
        nativeAd.prepare(nativeAdView, null as ATNativePrepareInfo?)
    }

}
