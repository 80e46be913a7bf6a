/*
 * Runs up to two waterfalls for one placement, serial and parallel, collects the ads they load in
 * readyAds and gives the LoadListener one result per load() call. state is 0 when idle, 1 while
 * loading, 2 after failure and 3 after a load has been reported. The notify methods act only in
 * state 1, so later waterfall results cannot report a second time. A parallel success while the
 * serial waterfall is still running waits out delaySeconds counted from the load start, and a
 * serial result cancels that wait. Dropping an expired ad moves state 3 back to 0, so getReadyAd
 * returns null until a later load reports again.
 */
package app.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import ads.bridge.AdLoader
import ads.bridge.AdResultListener
import ads.bridge.LoadListener
import ads.config.AdConfig
import ads.config.PlacementConfig
import StringTable.StringDecoder
import java.util.concurrent.TimeUnit

class PlacementLoader(
    private val placement: String,
    var config: PlacementConfig,
    private val listener: LoadListener<InterstitialAd>,
) : AdResultListener<InterstitialAd> {

    private var state = 0
    var lastLoadTime = 0L
        private set
    private val loaders = HashMap<String, AdLoader<InterstitialAd>?>(2)
    /**
     * These are keys into the loaders map, one for each waterfall kind.
     */
    private val parallelKey = placement + StringDecoder.decode("", "")
    private val serialKey = placement + StringDecoder.decode("", "")
    private val readyAds = ArrayList<InterstitialAd>()
    private val handler = Handler(Looper.getMainLooper())

    private fun notifyFailed() {
        if (state == 1) {
            state = 2
            listener.onAdError(placement)
        }
    }

    private fun notifyLoaded() {
        if (state == 1) {
            state = 3
            listener.onAdLoad(placement)
        }
    }

    // Waits for the rest of the delay before reporting the load
    private fun scheduleNotifyLoaded() {
        // With a delay of zero or less, nothing is reported here, and the result waits for the
        // serial waterfall to finish.
        if (config.delaySeconds <= 0) return
        // Remaining wait time is the configured delay minus the time since load started. With 3
        // seconds and 1200 ms elapsed, the report is posted after 1800 ms. With 4000 ms elapsed,
        // it is reported now.
        val delay = TimeUnit.SECONDS.toMillis(config.delaySeconds) - (System.currentTimeMillis() - lastLoadTime)
        if (delay > 0) {
            handler.postDelayed({ notifyLoadedDelayed() }, delay)
        } else {
            notifyLoaded()
        }
    }

    private fun notifyLoadedDelayed() {
        notifyLoaded()
    }

    private fun hasLoadedAd(isParallel: Boolean): Boolean {
        removeExpiredAds()
        // Ads of type SdkInterstitialAd count as parallel results, and any other type counts as
        // serial.
        return readyAds.any { if (isParallel) it is SdkInterstitialAd else it !is SdkInterstitialAd }
    }

    private fun isLoading(key: String): Boolean {
        return loaders[key]?.isLoading() ?: false
    }

    private fun loadFromConfigs(activity: Activity, isParallel: Boolean, configs: List<AdConfig>?) {
        val key = if (isParallel) parallelKey else serialKey
        // If an ad of this kind is already ready, it is reported as a finished waterfall without
        // starting a new one.
        if (hasLoadedAd(isParallel)) {
            onWaterfallLoaded(isParallel, placement)
            return
        }
        if (configs.isNullOrEmpty()) return
        // A second waterfall is never started while one for the same key is still running.
        if (isLoading(key)) return
        val loader = InterstitialWaterfall(configs, isParallel, placement, this)
        loaders[key] = loader
        loader.start(activity)
    }

    private fun removeExpiredAds() {
        var removed = false
        val iterator = readyAds.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().isExpired()) {
                iterator.remove()
                removed = true
            }
        }
        if (removed && state == 3) {
            state = 0
        }
    }

    private fun clearLoadingKey(isParallel: Boolean) {
        if (isParallel) loaders[parallelKey] = null else loaders[serialKey] = null
    }

    override fun onWaterfallLoaded(isParallel: Boolean, placement: String) {
        if (isParallel) {
            if (isLoading(serialKey)) scheduleNotifyLoaded() else notifyLoaded()
        } else {
            // A serial result cancels any delayed parallel report that is still pending.
            handler.removeCallbacksAndMessages(null)
            notifyLoaded()
        }
        clearLoadingKey(isParallel)
    }

    override fun onWaterfallFailed(isParallel: Boolean, placement: String) {
        if (isParallel) {
            // Parallel failure is reported only when the serial waterfall is not running.
            // Otherwise the serial result decides.
            if (!isLoading(serialKey)) notifyFailed()
        } else {
            handler.removeCallbacksAndMessages(null)
            if (!isLoading(parallelKey)) {
                // When the serial waterfall fails and the parallel one has stopped, the outcome
                // depends on whether a parallel ad is held.
                if (hasLoadedAd(true)) notifyLoaded() else notifyFailed()
            }
        }
        clearLoadingKey(isParallel)
    }

    override fun onAdLoaded(isParallel: Boolean, ad: InterstitialAd, placement: String) {
        removeExpiredAds()
        readyAds.add(ad)
    }

    // Returns the highest-priced ad once the placement has loaded
    fun getReadyAd(): InterstitialAd? {
        removeExpiredAds()
        if (state != 3) return null
        // Returns null if readyAds is empty.
        return readyAds.maxByOrNull { it.getPrice() }
    }

    fun isLoadingState(): Boolean = state == 1

    fun load(activity: Activity) {
        lastLoadTime = System.currentTimeMillis()
        // state is set to loading before either waterfall starts, so results that come back during
        // the calls below can still be reported.
        state = 1
        val serialConfigs = config.serialConfigs
        val parallelConfigs = config.parallelConfigs
        if (serialConfigs.isNullOrEmpty() && parallelConfigs.isNullOrEmpty()) {
            notifyFailed()
            return
        }
        // The serial waterfall is started first, so a parallel result that arrives immediately
        // already sees whether serial is loading.
        loadFromConfigs(activity, isParallel = false, configs = serialConfigs)
        loadFromConfigs(activity, isParallel = true, configs = parallelConfigs)
    }
}
