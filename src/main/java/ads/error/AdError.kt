/*
 * A plain error value with a string code and message. The two aliases name the same class, so code
 * written against either accepts the same objects.
 */
package ads.error

/**
 * The in-house ad SDK's error: a failed load or show, reported to the view's listener. The
 * rewarded and interstitial stacks name it VastAdError and AdLoadError.
 */
open class AdError(val code: String, val message: String)

typealias VastAdError = AdError

typealias AdLoadError = AdError
