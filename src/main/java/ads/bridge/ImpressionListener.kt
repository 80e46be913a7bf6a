/*
 * Extends AdListener with a reward callback that carries the impression data.
 */
package ads.bridge

interface ImpressionListener : AdListener {
    fun onRewarded(data: ImpressionInfo)
}
