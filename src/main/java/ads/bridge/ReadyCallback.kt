/*
 * Reports either a failed load or a ready interstitial ad.
 */
package ads.bridge

import app.ads.InterstitialAd

interface ReadyCallback {
    fun onLoadFailed()
    fun onAdReady(ad: InterstitialAd)
}
