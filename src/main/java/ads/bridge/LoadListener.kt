package ads.bridge

interface LoadListener<T : AdUnit> {
    fun onAdError(error: String)
    fun onAdLoad(unit: String)
}
