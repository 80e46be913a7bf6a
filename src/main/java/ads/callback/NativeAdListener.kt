/*
 * Each callback is handed the NativeAdView it concerns, so one listener can serve several ads. The
 * error passed to onFailed may be null.
 */
package ads.callback

import ads.error.AdError
import ads.view.NativeAdView

/** Events of an in-house interstitial ad (NativeAdView). */
interface NativeAdListener {
    fun onLoaded(ad: NativeAdView)

    fun onShown(ad: NativeAdView)

    fun onClicked(ad: NativeAdView)

    /** A failed load, or a failed show. */
    fun onFailed(ad: NativeAdView, error: AdError?)

    fun onClosed(ad: NativeAdView)
}
