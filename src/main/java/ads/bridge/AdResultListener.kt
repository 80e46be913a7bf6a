package ads.bridge

interface AdResultListener<T : AdUnit> {
    fun onLoadResult(success: Boolean, networkName: String)
    fun onShowResult(success: Boolean, message: String)
    fun onLoadResultWithAd(success: Boolean, ad: T, networkName: String)
}
