/*
 * Carries the fixed details of one delivered ad impression, set once through the constructor, plus
 * a show count and show time that callers change through the setters. The getters only return
 * stored values; nothing here derives or checks them.
 */
package ads.bridge

class ImpressionInfo(
    private val network: String,
    private val adType: String,
    private val adId: String,
    private val adSession: String,
    private val ecpm: Double,
    private val revenue: Double,
    private val unitId: String,
    private val mediation: String,
    private val thirdId: String,
    private val currency: String
) {

    /**
     * Starts at 0 and changes only through setShowCount; nothing here increments it.
     */
    private var showCount: Int = 0
    /**
     * Stays 0 until setShowTime is called; the caller decides the unit of the value.
     */
    private var showTime: Long = 0
    private var label: String = ""

    fun getAdId(): String {
        return adId
    }

    fun getLabel(): String {
        return label
    }

    fun getAdSession(): String {
        return adSession
    }

    fun getAdType(): String {
        return adType
    }

    fun getShowCount(): Int {
        return showCount
    }

    fun getShowTime(): Long {
        return showTime
    }

    fun getCurrency(): String {
        return currency
    }

    fun getEcpm(): Double {
        return ecpm
    }

    fun getMediation(): String {
        return mediation
    }

    fun getNetwork(): String {
        return network
    }

    fun getRevenue(): Double {
        return revenue
    }

    fun getThirdId(): String {
        return thirdId
    }

    fun getUnitId(): String {
        return unitId
    }

    fun setShowCount(showCount: Int) {
        this.showCount = showCount
    }

    fun setShowTime(showTime: Long) {
        this.showTime = showTime
    }

    override fun toString(): String {
        return super.toString()
    }

}
