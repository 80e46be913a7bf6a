package ads.bridge

interface AdLoader<T> where T : AdUnit {
    fun onAdReady(ad: T)
    fun onAdError(error: AdError2)
    fun isLoading(): Boolean
    fun onTimeout()
}
