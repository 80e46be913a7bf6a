/*
 * Wraps one loaded ad's metrics and turns its lifecycle into analytics events, mediation-manager
 * calls, Adjust revenue reports and listener callbacks. A subclass sets a listener, then calls
 * trackImpression, trackClick, trackRevenue and trackRewardEarned as the network reports them, and
 * dismiss or release at the end. These calls share one lazily built ImpressionInfo and one session
 * id, so every event and callback of this instance carries the same ad session. Flags limit
 * impression and revenue handling to once per instance for non-banners, and rewards to once in all
 * cases.
 */
package ads.bridge

import adcommon.FirstImpressionReporter
import ads2.AdContract
import analytics2.AdNetworkUtils
import analytics2.EventTracker
import analytics2.PreferenceStore
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAd
import StringTable.StringDecoder

abstract class AdTracker(@get:JvmName("adInfo") val adInfo: AdMetrics) : AdUnit {

    /**
     * The property getter is renamed to adInfo by JvmName so this explicit getAdInfo does not
     * clash with it on the JVM.
     */
    fun getAdInfo(): AdMetrics {
        return adInfo
    }

    /**
     * Generated on first use and then fixed, so every event and the ImpressionInfo share one id;
     * the getter rename lets getSessionId below exist alongside it.
     */
    @get:JvmName("sessionId") val sessionId by lazy {
        AdNetworkUtils.generateUniqueId()
    }

    /**
     * Set by the first non-banner impression; later non-banner calls to trackImpression stop right
     * after logging the event.
     */
    private var shown = false

    /**
     * When true, isReady reports false whatever the age; the setter rename avoids a clash with
     * setExpiredOverride.
     */
    @set:JvmName("expiredOverride") protected var expiredOverride = false

    /**
     * Captured at construction, so ad age counts from when this wrapper was built.
     */
    private val createdTime = System.currentTimeMillis()

    /**
     * Zero until an impression gets past its once-only check; click and reward timings subtract
     * it.
     */
    private var lastShowTime = 0L

    /**
     * Running click total for this instance, written into the shared ImpressionInfo on each click.
     */
    private var clickCount = 0
    private var lastClickTime = 0L

    fun getSessionId(): String {
        return sessionId
    }

    /**
     * Once-only guards for non-banner revenue and for any reward.
     */
    private var revenueTracked = false
    private var rewardTracked = false

    /**
     * Built once on first access, so later changes in adInfo are not picked up, and the same
     * object goes to every listener callback.
     */
    private val eventData by lazy { buildInfo() }
    private var listener: AdListener? = null
    private var adUnitId: String? = null
    private var creativeId: String? = null

    /**
     * A missing network name or third-party placement becomes an empty string; the other fields
     * are copied from adInfo as returned.
     */
    private fun buildInfo(): ImpressionInfo {
        return ImpressionInfo(
            network = adInfo.getNetworkName() ?: "",
            adType = adInfo.getAdType(),
            adId = adInfo.getPlacementId(),
            adSession = getSessionId(),
            ecpm = adInfo.getEcpm(),
            revenue = adInfo.getRevenue(),
            unitId = adInfo.getSource(),
            mediation = adInfo.getNetwork(),
            thirdId = adInfo.getNetworkPlacement() ?: "",
            currency = adInfo.getCurrency()
        )
    }

    private fun getAdData(): ImpressionInfo {
        return eventData
    }

    override fun getPrice(): Double {
        return adInfo.getEcpm()
    }

    /**
     * Expired is exactly not ready; there is no separate expiry state.
     */
    override fun isExpired(): Boolean {
        return !this.isReady()
    }

    // False once forced, or when the ad is older than about five hours.
    override fun isReady(): Boolean {
        // 18,030,000 ms is 5 h plus 30 s: an ad built at t=0 is still ready at t=18,030,000 and
        // not at 18,030,001.
        return !expiredOverride && System.currentTimeMillis() - createdTime <= 18_030_000L
    }

    override fun getImpressionInfo(): ImpressionInfo {
        return getAdData()
    }

    override fun setCreativeId(creativeId: String) {
        this.creativeId = creativeId
    }

    /**
     * Logs the impression event on every call; for non-banners the rest runs only the first time,
     * while banners notify the manager, listener and frequency cap on each call.
     */
    fun trackImpression(isBanner: Boolean = false) {
        EventTracker.trackEvent(StringDecoder.decode("", "")) {
            it.put(StringDecoder.decode("", ""), adInfo.getNetwork())
            it.put(StringDecoder.decode("", ""), adInfo.getSource())
            it.put(StringDecoder.decode("", ""), adInfo.getAdType())
            it.put(StringDecoder.decode("", ""), adInfo.getEcpm())
            it.put(StringDecoder.decode("", ""), adInfo.getNetworkName() ?: "")
            it.put(StringDecoder.decode("", ""), adInfo.getPlacementId())
            it.put(StringDecoder.decode("", ""), adUnitId)
            it.put(StringDecoder.decode("", ""), creativeId)
            it.put(StringDecoder.decode("", ""), adInfo.getWaterfallName())
            it.put(StringDecoder.decode("", ""), adInfo.getTestName())
            it.put(StringDecoder.decode("", ""), adInfo.getNetworkPlacement())
            it.put(StringDecoder.decode("", ""), adInfo.getExtra() ?: "")
            it.put(StringDecoder.decode("", ""), getSessionId())
        }

        if (!isBanner) {
            if (shown)
                return
            shown = true
        }

        // The manager receives the eCPM here, not the revenue value.
        MediationInit.manager.trackShow(this, adInfo.getEcpm())
        // The flag is written right after reporting, so while the stored flag stays true later
        // AdContract impressions skip FirstImpressionReporter.
        if (this is AdContract) {
            val flagKey = StringDecoder.decode("", "")

            if (!PreferenceStore.getBoolean(flagKey)) {
                FirstImpressionReporter.report(adInfo.getEcpm())
                PreferenceStore.putBoolean(flagKey, true)
            }

        }

        listener?.onShown(getAdData())
        // Recorded after the callback; trackClick and trackRewardEarned measure from this time.
        lastShowTime = System.currentTimeMillis()

        FrequencyCap.recordAdShow(adInfo.getSource(), adInfo.getPlacementId())
    }

    /**
     * Example: shown at t=10,000 and clicked at t=12,500 gives showTime 2,500 and, on the first
     * click, a click interval of 0. With no prior impression lastShowTime is 0, so showTime equals
     * the current epoch time.
     */
    fun trackClick(isBanner: Boolean = false) {
        clickCount++
        val showTime = System.currentTimeMillis() - lastShowTime
        // These mutate the shared ImpressionInfo, so later callbacks such as onClosed see the
        // latest click count and show time.
        getAdData().setShowCount(clickCount)
        getAdData().setShowTime(showTime)

        listener?.onClicked(getAdData())


        EventTracker.trackEvent(StringDecoder.decode("", "")) {
            it.put(StringDecoder.decode("", ""), adInfo.getNetwork())
            it.put(StringDecoder.decode("", ""), adInfo.getSource())
            it.put(StringDecoder.decode("", ""), adInfo.getAdType())
            it.put(StringDecoder.decode("", ""), adInfo.getNetworkName() ?: "")
            it.put(StringDecoder.decode("", ""), adInfo.getPlacementId())
            it.put(StringDecoder.decode("", ""), showTime)
            it.put(StringDecoder.decode("", ""), clickCount)
            it.put(StringDecoder.decode("", ""), adUnitId)
            it.put(StringDecoder.decode("", ""), creativeId)
            it.put(StringDecoder.decode("", ""), adInfo.getWaterfallName())
            it.put(StringDecoder.decode("", ""), adInfo.getTestName())
            it.put(StringDecoder.decode("", ""), adInfo.getNetworkPlacement())
            it.put(StringDecoder.decode("", ""), adInfo.getExtra() ?: "")
            it.put(StringDecoder.decode("", ""), getSessionId())
            // Time since the previous click, 0 for the first one; lastClickTime is updated only
            // after the event is built.
            it.put(StringDecoder.decode("", ""),
                if (lastClickTime != 0L) System.currentTimeMillis() - lastClickTime else 0L)
        }

        lastClickTime = System.currentTimeMillis()
    }

    /**
     * Replaces any earlier listener; dismiss and release clear it again.
     */
    protected fun setListener(listener: AdListener?) {
        this.listener = listener
    }

    protected fun setExpiredOverride(expired: Boolean) {
        this.expiredOverride = expired
    }

    /**
     * Clearing the listener after the callback means only the first of dismiss or release
     * notifies; dismiss then release sends onClosed only.
     */
    fun dismiss() {
        listener?.onClosed(getAdData())
        listener = null
    }

    fun release() {
        listener?.onExpired(getAdData())
        listener = null
    }

    /**
     * Non-banner revenue is handled once per instance; banner revenue on every call.
     */
    fun trackRevenue(price: Double, maxAd: MaxAd? = null, isBanner: Boolean = false) {
        if (!isBanner) {
            if (revenueTracked) return
            revenueTracked = true
        }

        MediationInit.manager.trackRevenue(this, adInfo.getEcpm())

        EventTracker.trackEvent(StringDecoder.decode("", "")) {
            it.put(StringDecoder.decode("", ""), adInfo.getNetwork())
            it.put(StringDecoder.decode("", ""), adInfo.getSource())
            it.put(StringDecoder.decode("", ""), adInfo.getAdType())
            it.put(StringDecoder.decode("", ""), adInfo.getEcpm())
            it.put(StringDecoder.decode("", ""), adInfo.getNetworkName() ?: "")
            it.put(StringDecoder.decode("", ""), adInfo.getPlacementId())
            it.put(StringDecoder.decode("", ""), adUnitId)
            it.put(StringDecoder.decode("", ""), creativeId)
            it.put(StringDecoder.decode("", ""), adInfo.getWaterfallName())
            it.put(StringDecoder.decode("", ""), adInfo.getTestName())
            it.put(StringDecoder.decode("", ""), adInfo.getNetworkPlacement())
            it.put(StringDecoder.decode("", ""), adInfo.getExtra() ?: "")
            it.put(StringDecoder.decode("", ""), getSessionId())
        }

        // At most one Adjust branch runs: the second also needs a MaxAd and takes revenue,
        // network, unit and placement from it, while the first uses adInfo and an empty placement.
        // If neither network matches, only the analytics event is sent.
        if (adInfo.getNetwork() == StringDecoder.decode("", "")) {
            val adjustAdRevenue = AdjustAdRevenue(StringDecoder.decode("", ""))
            adjustAdRevenue.setRevenue(adInfo.getRevenue(),
                StringDecoder.decode("", ""))
            adjustAdRevenue.setAdRevenueNetwork(adInfo.getNetworkName())
            adjustAdRevenue.setAdRevenueUnit(adInfo.getPlacementId())
            adjustAdRevenue.setAdRevenuePlacement("")
            Adjust.trackAdRevenue(adjustAdRevenue)
        } else if (adInfo.getNetwork() == StringDecoder.decode("", "") && maxAd != null) {
            val adjustAdRevenue = AdjustAdRevenue(StringDecoder.decode("", ""))
            adjustAdRevenue.setRevenue(maxAd.getRevenue(),
                StringDecoder.decode("", ""))
            adjustAdRevenue.setAdRevenueNetwork(maxAd.getNetworkName())
            adjustAdRevenue.setAdRevenueUnit(maxAd.getAdUnitId())
            adjustAdRevenue.setAdRevenuePlacement(maxAd.getPlacement())
            Adjust.trackAdRevenue(adjustAdRevenue)
        }
    }

    /**
     * The flag is set before the listener check, so a call with no ImpressionListener attached
     * uses up the reward and a later call sends nothing.
     */
    fun trackRewardEarned() {
        if (rewardTracked) return
        rewardTracked = true
        // A null listener fails the is check, so nothing is sent; the event is logged only when
        // the reward callback fires.
        listener.let { current ->
            if (current is ImpressionListener) {
                current.onRewarded(getAdData())
                EventTracker.trackEvent(StringDecoder.decode("", "")) {
                    it.put(StringDecoder.decode("", ""), adInfo.getNetwork())
                    it.put(StringDecoder.decode("", ""), adInfo.getSource())
                    it.put(StringDecoder.decode("", ""), adInfo.getAdType())
                    it.put(StringDecoder.decode("", ""), adInfo.getNetworkName() ?: "")
                    it.put(StringDecoder.decode("", ""), adInfo.getPlacementId())
                    it.put(StringDecoder.decode("", ""), adInfo.getEcpm())
                    // Milliseconds from the last impression to the reward.
                    it.put(StringDecoder.decode("", ""),
                        System.currentTimeMillis() - lastShowTime)
                    it.put(StringDecoder.decode("", ""), adUnitId)
                    it.put(StringDecoder.decode("", ""), creativeId)
                    it.put(StringDecoder.decode("", ""), adInfo.getWaterfallName())
                    it.put(StringDecoder.decode("", ""), adInfo.getTestName())
                    it.put(StringDecoder.decode("", ""), adInfo.getNetworkPlacement())
                    it.put(StringDecoder.decode("", ""), adInfo.getExtra() ?: "")
                    it.put(StringDecoder.decode("", ""), getSessionId())

                }
            }
        }
    }

}
