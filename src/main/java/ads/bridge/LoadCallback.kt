package ads.bridge

import ads.NativeAd2

interface LoadCallback {
    fun onStart()
    fun setCallback(ad: NativeAd2)
}
