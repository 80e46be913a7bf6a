/*
 * Keeps one Unity listener per ad kind and routes each load, show and readiness query to the
 * matching manager, mapping scenes to placements through PlacementHelper. Loads report only
 * failure, through the listener's onError with the placement's format label; a successful load is
 * silent, and Unity learns of it by polling the readiness methods. A show fetches an ad the
 * manager reports ready and attaches an Events adapter, and with no ready ad Unity gets onError
 * "no ad ready". Set a kind's listener before loading or showing it: failures read the field when
 * they happen, and shows capture it when the adapter is made.
 */
package app.integrity

import adcommon.AdFormat
import ads.NativeAdUnit
import ads.bridge.AdMetrics
import ads.bridge.AdTracker
import ads.bridge.BaseAdSource
import ads.bridge.ImpressionInfo
import ads.bridge.ImpressionListener
import ads.bridge.LoadCallback
import ads.bridge.MediationInit
import ads.bridge.NetworkOpenRecord
import ads.bridge.ReadyCallback
import ads.bridge.ShowCallback
import ads.config.AdConfig
import ads.config.ConfigStore
import ads.consent.ConsentStatus
import ads.consent.ConsentSync
import ads2.AdContract
import ads2.RewardAdManager
import analytics2.PlacementHelper
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ads.InterstitialAd
import app.ads.InterstitialManager
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import h0.RewardAdListener
import h0.AdListener as UnityAdListener

/**
 * The ad facade the Unity bridge calls: rewarded ads through ads2.RewardAdManager, interstitials
 * through app.ads.InterstitialManager, native ads through ads.AdManager, and the banner as the
 * mediation SDK's banner view. Unity scenes name placements through PlacementHelper; the
 * interstitial, which Unity loads without a scene, uses PlacementHelper's default placement.
 */
class AdManager private constructor() {
    private var rewardListener: RewardAdListener? = null
    private var interstitialListener: UnityAdListener? = null
    private var nativeListener: UnityAdListener? = null
    private var bannerListener: UnityAdListener? = null
    /**
     * The placement of the last loadReward call. isRewardReady asks about this placement, not
     * about a scene later passed to showReward.
     */
    private var rewardPlacement = ""
    /**
     * Set only by prepareNative; loadNative and showNative leave it alone.
     */
    private var nativePlacement = ""
    private var nativeContainer: FrameLayout? = null
    private var banner: MaxAdView? = null
    /**
     * Set on a banner's successful load and cleared only by destroyBanner, so it stays true after
     * a later failed reload.
     */
    private var bannerReady = false

    // ── switches and config from the server ───────────────────

    /** The ad consent switch: it gates every load and show (MediationInit.isAdsAllowed) and goes to the SDKs. */
    fun setEnabled(enabled: Boolean) {
        MediationInit.setConfig(AdSwitch(enabled))
        MediationInit.configureAdvertising(if (enabled) ConsentStatus.GRANTED else ConsentStatus.DENIED)
        // Runs last so that it pushes the consent that configureAdvertising has just stored.
        ConsentSync.sync()
    }

    fun setForbiddenInfos(infos: List<NetworkOpenRecord>) {
        MediationInit.setPlacements(infos)
    }

    /** Stores the server's ad config and, once the mediation start has run, re-reads it. */
    fun applyConfig(config: String?) {
        // A null or empty config is ignored, and the stored one stays in use.
        if (config.isNullOrEmpty()) return
        // save throws on text that is not JSON, in which case refreshConfig does not run.
        ConfigStore.save(config)
        MediationInit.refreshConfig()
    }

    // ── rewarded ──────────────────────────────────────────────

    fun setRewardListener(listener: RewardAdListener) {
        rewardListener = listener
    }

    fun loadReward(activity: Activity, scene: String) {
        // The placement is remembered for isRewardReady before the load starts.
        val placement = PlacementHelper.placementName(scene)
        rewardPlacement = placement
        // onAdReady is empty: the ready ad stays with RewardAdManager until showReward fetches it.
        RewardAdManager.load(activity, placement, object : ShowCallback {
            override fun onLoadFailed() = loadFailed(rewardListener, placement)
            override fun onAdReady(ad: AdContract) {}
        })
    }

    fun showReward(activity: Activity, scene: String) {
        val placement = PlacementHelper.placementName(scene)
        // The elvis branch returns notReady's Unit, reporting the missing ad to Unity and ending
        // showReward.
        val ad = RewardAdManager.getReadyAd(placement) ?: return notReady(rewardListener, placement)
        // The adapter wraps the listener set at the moment showReward runs.
        ad.setListener(Events(rewardListener))
        ad.show(activity)
    }

    fun isRewardReady(): Boolean = RewardAdManager.isReady(rewardPlacement)

    // ── interstitial ──────────────────────────────────────────

    fun setInterstitialListener(listener: UnityAdListener) {
        interstitialListener = listener
    }

    fun loadInterstitial(activity: Activity) {
        val placement = PlacementHelper.placement
        InterstitialManager.loadAd(activity, placement, object : ReadyCallback {
            override fun onLoadFailed() = loadFailed(interstitialListener, placement)
            override fun onAdReady(ad: InterstitialAd) {}
        })
    }

    fun showInterstitial(activity: Activity, scene: String) {
        val placement = PlacementHelper.placement
        // presentAd receives the listener before showOn starts the ad.
        val ad = InterstitialManager.getReadyAd(placement) ?: return notReady(interstitialListener, placement)
        ad.presentAd(Events(interstitialListener))
        ad.showOn(activity)
    }

    fun isInterstitialReady(): Boolean = InterstitialManager.getReadyAd(PlacementHelper.placement) != null

    // ── native ────────────────────────────────────────────────

    fun setNativeListener(listener: UnityAdListener) {
        nativeListener = listener
    }

    fun loadNative(activity: Activity, scene: String) {
        val placement = PlacementHelper.placementName(scene)
        ads.AdManager.requestAd(placement, object : LoadCallback {
            override fun onLoadFailed() = loadFailed(nativeListener, placement)
            override fun onAdReady(ad: NativeAdUnit) {}
        })
    }

    /** The scene whose native ad isNativeReady reports. */
    fun prepareNative(scene: String) {
        nativePlacement = PlacementHelper.placementName(scene)
    }

    /** Shows the scene's native ad in a box of the activity's content (pixels). */
    fun showNative(activity: Activity, scene: String, x: Float, y: Float, width: Float, height: Float) {
        val placement = PlacementHelper.placementName(scene)
        // Only a ready ad replaces the shown one. With none, the current container stays and Unity
        // gets onError.
        val ad = ads.AdManager.getReadyAd(placement) ?: return notReady(nativeListener, placement)
        // Removing the previous container first keeps at most one native ad on screen.
        hideNative()
        val container = FrameLayout(activity)
        // x and y offset the container from the content's top-left in pixels. width and height are
        // truncated, so 320.9 becomes 320.
        container.x = x
        container.y = y
        activity.findViewById<ViewGroup>(android.R.id.content)!!
            .addView(container, FrameLayout.LayoutParams(width.toInt(), height.toInt()))
        nativeContainer = container
        ad.setAdData(Events(nativeListener))
        ad.renderInto(container)
    }

    fun hideNative() {
        // Works whether or not a native ad was shown; a container that is already detached is
        // simply forgotten.
        nativeContainer?.let { (it.parent as? ViewGroup)?.removeView(it) }
        nativeContainer = null
    }

    fun isNativeReady(): Boolean = ads.AdManager.getReadyAd(nativePlacement) != null

    // ── banner: the mediation SDK's banner view ───────────────

    fun setBannerListener(listener: UnityAdListener) {
        bannerListener = listener
    }

    /** Places a hidden banner view of the given height (dp) at the bottom of the activity. */
    fun initBanner(activity: Activity, scene: String, size: Int) {
        // Any earlier banner is destroyed and removed first, so at most one exists.
        destroyBanner()
        val placement = PlacementHelper.placementName(scene)
        // Uses the placement's first parallel slot that FrequencyCap admits. With none, or no
        // config for the placement, Unity gets onError and no view is made.
        val slot = ConfigStore.getPlacementConfig(placement)?.beans()?.firstOrNull()
            ?: return loadFailed(bannerListener, placement)
        val tracker = BannerAd(AdMetrics(placement, slot))
        // BannerAd exposes AdTracker's setListener, so the banner's clicks, impressions and
        // revenue pass through the same Events adapter as other ads.
        tracker.listen(Events(bannerListener))
        // The slot's unit id is used as the MAX ad unit id, loaded through MediationInit's
        // AppLovin SDK instance.
        val view = MaxAdView(slot.getAdUnitId(), MediationInit.getAppLovinSdk(), activity)
        view.setListener(object : MaxAdViewAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                // Only readiness is recorded; Unity is not told of a successful banner load.
                bannerReady = true
            }
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) = loadFailed(bannerListener, placement)
            override fun onAdDisplayed(ad: MaxAd) {}
            override fun onAdHidden(ad: MaxAd) {}
            override fun onAdClicked(ad: MaxAd) = tracker.trackClick(true)
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
            override fun onAdExpanded(ad: MaxAd) {}
            override fun onAdCollapsed(ad: MaxAd) {}
        })
        // A banner's impressions arrive as its paid revenue.
        view.setRevenueListener { ad ->
            tracker.adInfo.updateFromMaxAd(ad)
            // The metrics were just updated from the paid ad, so both the impression and the
            // revenue carry that ad's data.
            tracker.trackImpression(true)
            tracker.trackRevenue(ad.revenue, ad, true)
        }
        // Added hidden, so the order is initBanner, then loadBanner, then showBanner to reveal it.
        view.visibility = View.GONE
        // The height is in dp: size 50 on a density-3 screen gives 150 px, truncated to an int.
        // Width -1 is MATCH_PARENT.
        val density = activity.resources.displayMetrics.density
        activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(
            view, FrameLayout.LayoutParams(-1, (size * density).toInt(), android.view.Gravity.BOTTOM)
        )
        banner = view
    }

    fun loadBanner(activity: Activity, type: Int, scene: String, size: String) {
        // Does nothing before initBanner has made a view.
        banner?.loadAd()
    }

    fun showBanner(activity: Activity, scene: String) {
        banner?.visibility = View.VISIBLE
    }

    fun hideBanner(activity: Activity) {
        banner?.visibility = View.GONE
    }

    fun destroyBanner() {
        banner?.let {
            // The MAX view is destroyed before it is detached from its parent.
            it.destroy()
            (it.parent as? ViewGroup)?.removeView(it)
        }
        banner = null
        bannerReady = false
    }

    /**
     * There is only one banner, so the answer is the same for any activity or scene.
     */
    fun isBannerReady(activity: Activity, scene: String): Boolean = bannerReady

    // ── events to Unity ───────────────────────────────────────

    private fun loadFailed(listener: UnityAdListener?, placement: String) {
        // Unity gets the placement's format label and a fixed message. If no listener is set yet,
        // the failure is dropped.
        listener?.onError(adTypeOf(placement), LOAD_FAILED)
    }

    private fun notReady(listener: UnityAdListener?, placement: String) {
        listener?.onError(adTypeOf(placement), NOT_READY)
    }

    /** The format label the placement's ads carry (AdConfig.adType), which Unity dispatches on. */
    private fun adTypeOf(placement: String): String {
        val pc = ConfigStore.getPlacementConfig(placement)
        // Prefers the first admitted parallel slot, then the first admitted serial one. When caps
        // refuse every slot or the placement is unknown, the label is empty.
        val slot: AdConfig? = pc?.beans()?.firstOrNull() ?: pc?.fallbackBeans()?.firstOrNull()
        return slot?.adType() ?: ""
    }

    /**
     * One ad's events for a Unity listener: shown → onShow, clicked (onClicked) → onClick, closed →
     * onClose, refused or failed show (onExpired) → onDismiss, reward → onReward and onComplete.
     */
    private class Events(private val target: UnityAdListener?) : ImpressionListener {
        override fun onShown(data: ImpressionInfo) { target?.onShow(data) }
        override fun onClicked(data: ImpressionInfo) { target?.onClick(data) }
        override fun onClosed(data: ImpressionInfo) { target?.onClose(data) }
        override fun onExpired(data: ImpressionInfo) { target?.onDismiss(data) }
        override fun onRewarded(data: ImpressionInfo) {
            (target as? RewardAdListener)?.onReward(data)
            // Every listener gets onComplete after a reward, while onReward above reaches only a
            // RewardAdListener.
            target?.onComplete(data)
        }
    }

    /** The consent switch as MediationInit reads it. */
    private class AdSwitch(private val enabled: Boolean) : BaseAdSource() {
        override fun getFormat(): AdFormat = AdFormat.ALL
        override fun isReady(): Boolean = enabled
    }

    /** The banner's events and revenue, tracked like every other ad's. */
    private class BannerAd(metrics: AdMetrics) : AdTracker(metrics) {
        fun listen(listener: ImpressionListener) = setListener(listener)
    }

    companion object {
        private const val LOAD_FAILED = "load failed"
        private const val NOT_READY = "no ad ready"
        /**
         * Created eagerly with the companion, so every getInstance call returns this one object.
         */
        private val instance = AdManager()

        @JvmStatic
        fun getInstance(): AdManager = instance
    }
}
