/*
 * Reports either a failed load or a ready ad contract instance.
 */
package ads.bridge

import ads2.AdContract

interface ShowCallback {
    fun onLoadFailed()
    fun onAdReady(ad: AdContract)
}
