/*
 * Contract for a loaded ad: readiness, expiry, price, impression data and creative id.
 */
package ads.bridge

interface AdUnit {
    fun getImpressionInfo(): ImpressionInfo
    fun isReady(): Boolean
    fun setCreativeId(creativeId: String)
    fun getPrice(): Double
    fun isExpired(): Boolean
}
