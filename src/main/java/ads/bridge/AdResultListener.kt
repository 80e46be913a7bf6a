/*
 * Reports waterfall outcomes and loaded ads per placement, flagged as parallel or not.
 */
package ads.bridge

interface AdResultListener<T : AdUnit> {
    fun onWaterfallLoaded(isParallel: Boolean, placement: String)
    fun onWaterfallFailed(isParallel: Boolean, placement: String)
    fun onAdLoaded(isParallel: Boolean, ad: T, placement: String)
}
