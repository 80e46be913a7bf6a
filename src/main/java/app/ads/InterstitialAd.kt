/*
 * Declares the contract an interstitial ad offers to callers: store a listener, then show on an
 * activity.
 */
package app.ads

import android.app.Activity
import ads.bridge.AdListener
import ads.bridge.AdUnit

interface InterstitialAd : AdUnit {
    fun presentAd(listener: AdListener)

    fun showOn(activity: Activity)
}
