package ads.bridge

import ads.NativeAd2

interface LoadCallback {
    fun onLoadFailed()
    fun onAdReady(ad: NativeAd2)
}
