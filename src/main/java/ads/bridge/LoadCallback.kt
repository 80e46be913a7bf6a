/*
 * Reports either a failed load or a ready native ad unit.
 */
package ads.bridge

import ads.NativeAdUnit

interface LoadCallback {
    fun onLoadFailed()
    fun onAdReady(ad: NativeAdUnit)
}
