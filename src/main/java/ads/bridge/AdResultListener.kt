package ads.bridge

interface AdResultListener<T : AdUnit> {
    fun onLoadResult(isParallel: Boolean, placement: String)
    fun onWaterfallFailed(isParallel: Boolean, placement: String)
    fun onLoadResultWithAd(isParallel: Boolean, ad: T, placement: String)
}
