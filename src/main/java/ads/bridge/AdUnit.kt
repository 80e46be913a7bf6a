package ads.bridge

interface AdUnit {
    fun getImpressionInfo(): ImpressionInfo
    fun isReady(): Boolean
    fun setStatus(status: String)
    fun getPrice(): Double
    fun isExpired(): Boolean
}
