/*
 * Callback contract for loading one ad unit: ready, error, timeout, and in-progress state.
 */
package ads.bridge

interface AdLoader<T> where T : AdUnit {
    fun onAdReady(ad: T)
    fun onAdError(error: LoadFailure)
    fun isLoading(): Boolean
    fun onTimeout()
}
