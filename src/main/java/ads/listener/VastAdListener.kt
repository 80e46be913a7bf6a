/*
 * Each callback is handed the VastAdView it concerns, and the error given to onError may be null.
 * onRewarded and onDismissed are separate callbacks, so a listener tracks the reward apart from
 * the close.
 */
package ads.listener

import ads.error.AdError
import ads.view.VastAdView

/** Events of an in-house rewarded ad (VastAdView). */
interface VastAdListener {
    fun onLoaded(loadedAd: VastAdView)

    /** A failed load, or a failed show. */
    fun onError(failedAd: VastAdView, error: AdError?)

    fun onShown(shownAd: VastAdView)

    /** A click on the ad's page. */
    fun onClicked(clickedAd: VastAdView)

    fun onRewarded(rewardedAd: VastAdView)

    /** The ad's page has closed. */
    fun onDismissed(dismissedAd: VastAdView)
}
