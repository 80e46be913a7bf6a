/*
 * Per-placement load success and error notifications for one ad unit type.
 */
package ads.bridge

interface LoadListener<T : AdUnit> {
    fun onAdError(placement: String)
    fun onAdLoad(placement: String)
}
