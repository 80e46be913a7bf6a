/*
 * Holds revenue and attribution details for one ad, seeded from an AdConfig and then filled in
 * from whichever mediation or view source delivered the ad. The constructor fixes network, ad type
 * and currency from the config and sets the placement id, which the TopOn and MAX updates later
 * overwrite. Each update method converts between eCPM (per thousand impressions) and
 * per-impression revenue in its own direction, and leaves the fields it does not touch at their
 * earlier values. The get-prefixed methods return the same values as the JVM-named property
 * getters.
 */
package ads.bridge

import ads.view.NativeAdView
import ads.view.VastAdView
import analytics2.AdNetworkUtils
import StringTable.StringDecoder
import com.anythink.core.api.ATAdInfo
import com.applovin.mediation.MaxAd
import ads.config.AdConfig

class AdMetrics constructor(@get:JvmName("source") val source: String, private val bean: AdConfig) {

    @get:JvmName("network") val network: String
    @get:JvmName("adType") val adType: String
    /**
     * Revenue per thousand impressions; stays 0.0 until an update method runs.
     */
    @get:JvmName("ecpm") var ecpm: Double = 0.0
    /**
     * Revenue for a single impression; only the update methods in this class can change it.
     */
    @get:JvmName("revenue") var revenue: Double = 0.0
        private set
    /**
     * Starts as the config id and is replaced by the TopOn or MAX placement id when those updates
     * run.
     */
    @get:JvmName("placementId") var placementId: String
    @get:JvmName("networkName") var networkName: String? = ""
    private val currency: String
    private var format: String? = ""
    @get:JvmName("waterfallName") var waterfallName: String? = ""
    @get:JvmName("testName") var testName: String? = ""
        private set
    @get:JvmName("networkPlacement") var networkPlacement: String? = ""
    @get:JvmName("extra") @set:JvmName("extra") var extra: String? = ""


    init {
        this.network = bean.network()
        this.adType = bean.adType()
        // Currency is fixed at construction; no update method changes it.
        this.currency = StringDecoder.decode("", "")
        placementId = bean.id()
    }

    fun getPlacementId(): String {
        return placementId
    }

    fun getAdType(): String {
        return adType
    }

    fun getCurrency(): String {
        return currency
    }

    fun getEcpm(): Double {
        return ecpm
    }

    fun getNetwork(): String {
        return network
    }

    fun getNetworkName(): String? {
        return networkName
    }

    fun getExtra(): String? {
        return extra
    }

    fun getSource(): String {
        return source
    }

    fun getRevenue(): Double {
        return revenue
    }

    fun getTestName(): String? {
        return testName
    }

    fun getNetworkPlacement(): String? {
        return networkPlacement
    }

    fun getWaterfallName(): String? {
        return waterfallName
    }

    fun updateFromNativeView(ad: NativeAdView) {
        networkName = ad.getNetworkName()
        ecpm = ad.getEcpm()
        // Per-impression revenue is eCPM divided by 1000, e.g. eCPM 2.5 gives 0.0025; placement,
        // format, waterfall, test and network placement fields keep their earlier values.
        revenue = ad.getEcpm() / 1000f
    }

    fun updateFromVastView(ad: VastAdView) {
        networkName = ad.getNetworkName()
        ecpm = ad.getEcpm()
        revenue = ad.getEcpm() / 1000f
    }

    fun updateFromTopOnInfo(info: ATAdInfo) {
        placementId = info.getTopOnPlacementId()
        networkName = AdNetworkUtils.firmName(info.getNetworkFirmId())
        ecpm = info.getEcpm()
        // A null publisher revenue is stored as 0.0, while eCPM is copied from the info on its
        // own.
        revenue = info.getPublisherRevenue() ?: 0.0
        format = info.getTopOnAdFormat()
        // Segment and A/B test ids are stored as their string forms.
        waterfallName = info.getSegmentId().toString()
        testName = info.getABTestId().toString()
        networkPlacement = info.getNetworkPlacementId()
    }

    fun updateFromMaxAd(ad: MaxAd) {
        placementId = ad.getAdUnitId()
        networkName = ad.getNetworkName()
        // MAX reports per-impression revenue, so eCPM is that times 1000, e.g. 0.002 becomes 2.0.
        ecpm = ad.getRevenue() * 1000
        revenue = ad.getRevenue()
        format = ad.getFormat().label
        waterfallName = ad.getWaterfall().name
        testName = ad.getWaterfall().testName
        networkPlacement = ad.getNetworkPlacement()
    }

    override fun toString(): String {
        return super.toString()
    }

    fun setExtra(extra: String?) {
        this.extra = extra
    }
}
