/*
 * Loads native ads for one placement by running up to two waterfall loaders, a parallel one and a
 * serial one, and gathers their ads into one shared list. load marks the state as loading and
 * starts both waterfalls. Each waterfall reports back through onWaterfallLoaded or
 * onWaterfallFailed, while single ads arrive through onAdLoaded. Only the move out of the loading
 * state notifies the listener, so each load reports at most once and later waterfall results are
 * dropped. If the parallel waterfall succeeds while the serial one is still running, the serial
 * one gets a grace period lasting until config.delaySeconds after the load began.
 */
package ads

import StringTable.StringDecoder
import ads.bridge.AdLoader
import ads.bridge.AdResultListener
import ads.bridge.LoadListener
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit
import adconfig.AdConfig
import adconfig.PlacementConfig

class AdPlacementLoader(
    private val placement: String,
    private var config: PlacementConfig,
    private val listener: LoadListener<NativeAdUnit>
) : AdResultListener<NativeAdUnit> {

    /**
     * Maps each key to its running waterfall. An entry is set to null once its waterfall finishes,
     * so isLoading then reports false for that key.
     */
    private val loaders = HashMap<String, AdLoader<NativeAdUnit>?>(2)
    private var state = 0 // 0=IDLE, 1=LOADING, 2=FAILED, 3=READY
    /**
     * Epoch millis of the latest load call. It is used both for the reported durations and for the
     * serial grace period.
     */
    private var startTime = 0L
    private val parallelKey = placement + StringDecoder.decode("", "")
    private val serialKey = placement + StringDecoder.decode("", "")
    /**
     * Ads from both waterfalls share this list, and getBestAd picks the highest-priced one.
     */
    private val readyAds = ArrayList<NativeAdUnit>()
    /**
     * Main-thread handler that runs the delayed ready notification. Its pending messages are
     * cancelled when the serial waterfall finishes.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun getLoadStartTime() = startTime
    fun isPreloading() = state == 1

    private fun onLoadFailed() {
        if (state != 1) return
        state = 2
        listener.onAdError(placement)
    }

    private fun notifyAdLoaded() {
        if (state != 1) return
        state = 3
        listener.onAdLoad(placement)
    }

    private fun scheduleLoad() {
        val delaySeconds = config.delaySeconds
        // With a delay of 0 or less, nothing is scheduled. The placement then stays loading until
        // the serial waterfall reports.
        if (delaySeconds <= 0) return
        // The wait is the configured delay minus the time already spent. For example, delaySeconds
        // 5 with 2000 ms elapsed gives 3000 ms. With 6000 ms elapsed the value is negative, so the
        // ready notification fires at once.
        val delayMs = TimeUnit.SECONDS.toMillis(delaySeconds) - (System.currentTimeMillis() - startTime)
        if (delayMs > 0) {
            val instance = this
            // If the serial waterfall finishes first, removeCallbacksAndMessages drops this
            // pending call. If this call fires first, the later serial result finds the state no
            // longer loading and is dropped.
            handler.postDelayed({ triggerDelayedLoad(instance) }, delayMs)
        } else {
            notifyAdLoaded()
        }
    }

    private fun hasReadyAd(useParallel: Boolean): Boolean {
        removeExpiredAds()
        // Cached ads only count for the non-parallel request
        return readyAds.any { !useParallel }
    }

    private fun isLoading(key: String): Boolean {
        return loaders[key]?.isLoading() ?: false
    }

    private fun loadAds(context: Context, isParallel: Boolean, configs: List<AdConfig>?) {
        val key = if (isParallel) parallelKey else serialKey
        // A cached hit goes straight to onWaterfallLoaded, so the load can finish synchronously
        // inside load().
        if (hasReadyAd(isParallel)) {
            onWaterfallLoaded(isParallel, placement)
            return
        }
        // If the waterfall for this key is still running, no second one is started.
        if (configs.isNullOrEmpty() || isLoading(key)) return
        val newLoader = WaterfallLoader(context, configs, isParallel, placement, this)
        loaders[key] = newLoader
        newLoader.start()
    }

    /**
     * Returns null unless the placement is ready, even when unexpired ads are cached.
     */
    fun getBestAd(): NativeAdUnit? {
        removeExpiredAds()
        if (state != 3) return null
        return readyAds.maxByOrNull { it.getPrice() }
    }

    private fun removeExpiredAds() {
        val iter = readyAds.iterator()
        var removed = false
        while (iter.hasNext()) {
            if (iter.next().isExpired()) {
                iter.remove()
                removed = true
            }
        }
        // Expiry only moves a ready placement back to idle. A loading or failed state is left as
        // it is, so a pending result still reaches the listener.
        if (removed && state == 3) state = 0
    }

    fun setConfig(newConfig: PlacementConfig) {
        this.config = newConfig
    }

    /**
     * Setting the state back to loading reopens the single-notification guard for this request.
     * setConfig must be called before this for a new config to apply.
     */
    fun load(context: Context) {
        startTime = System.currentTimeMillis()
        state = 1
        val parallelConfigs = config.parallelConfigs
        val serialConfigs = config.serialConfigs
        // With no configs for either waterfall, the load fails at once and synchronously.
        if (parallelConfigs.isNullOrEmpty() && serialConfigs.isNullOrEmpty()) {
            onLoadFailed()
            return
        }
        loadAds(context, true, parallelConfigs)
        loadAds(context, false, serialConfigs)
    }

    override fun onWaterfallLoaded(isParallel: Boolean, placement: String) {
        if (isParallel) {
            if (isLoading(serialKey)) {
                scheduleLoad()
            } else {
                notifyAdLoaded()
            }
        } else {
            // A serial success replaces any pending delayed notification.
            handler.removeCallbacksAndMessages(null)
            notifyAdLoaded()
        }
        clearLoader(isParallel)
    }

    override fun onWaterfallFailed(isParallel: Boolean, placement: String) {
        if (isParallel) {
            // A parallel failure fails the placement only once the serial waterfall is done as
            // well. Otherwise the serial result decides.
            if (!isLoading(serialKey)) {
                onLoadFailed()
            }
        } else {
            handler.removeCallbacksAndMessages(null)
            if (!isLoading(parallelKey)) {
                // Ads delivered before the serial waterfall failed still count, so a non-empty
                // list ends as ready rather than failed.
                if (hasReadyAd(false)) notifyAdLoaded() else onLoadFailed()
            }
        }
        clearLoader(isParallel)
    }

    private fun clearLoader(isParallel: Boolean) {
        if (isParallel) {
            loaders[parallelKey] = null
        } else {
            loaders[serialKey] = null
        }
    }

    /**
     * Ads are collected whatever the state is. Expired entries are pruned first, so stale units
     * are not kept.
     */
    override fun onAdLoaded(isParallel: Boolean, ad: NativeAdUnit, placement: String) {
        removeExpiredAds()
        readyAds.add(ad)
    }

    companion object {
        private fun triggerDelayedLoad(loader: AdPlacementLoader) {
            loader.notifyAdLoaded()
        }
    }
}
