/*
 * Serves native ads for each placement. requestAd checks the frequency cap, the application
 * context and any ad that is already ready. Only if all of those pass does it create or reuse an
 * AdPlacementLoader and start it. The loader reports back through onAdLoad or onAdError, which
 * time the load from the loader's start time, log a count event and pass the result to the
 * callback stored for that placement. Loaders and callbacks sit in two maps keyed by placement,
 * and each finished request clears its stored callback after notifying it.
 */
package ads

import android.content.Context
import ads.bridge.FrequencyCap
import ads.bridge.LoadCallback
import ads.bridge.LoadListener
import ads.bridge.MediationInit
import analytics2.EventTracker
import ads.config.ConfigStore as AdConfigProvider
import adconfig.PlacementConfig

object AdManager : LoadListener<NativeAdUnit> {

    private const val TAG = ""

    /**
     * Holds one loader per placement, created on the first load and reused afterwards, so its
     * ready ads and state carry over between requests.
     */
    private val placementLoaders = HashMap<String, AdPlacementLoader>()
    /**
     * Holds the pending callback for each placement. A new requestAd replaces any earlier entry,
     * and that earlier callback is then never notified.
     */
    private val adCallbacks = HashMap<String, LoadCallback?>()

    /**
     * Reuses the placement's loader but gives it the freshly read config on every call, so config
     * changes apply from the next load.
     */
    private fun loadPlacement(placement: String, config: PlacementConfig, context: Context) {
        var loader = placementLoaders[placement]
        if (loader == null) {
            loader = AdPlacementLoader(placement, config, this)
            placementLoaders[placement] = loader
        }

        // When a load is already running, only the flag event is logged. The stored callback then
        // waits for that load's onAdLoad or onAdError.
        val isPreloading = placementLoaders[placement]?.isPreloading() ?: false
        EventTracker.trackFlagEvent(placement, isPreloading)
        if (isPreloading) return

        FrequencyCap.recordPlacementRequest(placement)
        loader.setConfig(config)
        loader.load(context)
    }

    override fun onAdError(placement: String) {
        val startTime = placementLoaders[placement]?.getLoadStartTime() ?: 0L
        // A start time of 0 means no load was started, so the duration is reported as 0 rather
        // than as the whole epoch time.
        val duration = if (startTime == 0L) 0L else System.currentTimeMillis() - startTime
        EventTracker.trackCountEvent(placement, -1, duration)
        adCallbacks[placement]?.onLoadFailed()
        clearCallback(placement)
    }

    fun getReadyAd(placement: String): NativeAdUnit? {
        return placementLoaders[placement]?.getBestAd()
    }

    fun requestAd(placement: String, callback: LoadCallback?) {
        // Stored first. The early exits below notify the callback directly and then clear this
        // entry.
        adCallbacks[placement] = callback

        if (!FrequencyCap.isPlacementReady(placement)) {
            callback?.onLoadFailed()
            clearCallback(placement)
            return
        }

        val context = MediationInit.appContext
        if (context == null) {
            callback?.onLoadFailed()
            clearCallback(placement)
            return
        }

        // A cached ad that is still ready is handed over at once, without starting a new load.
        val readyAd = getReadyAd(placement)
        if (readyAd != null) {
            callback?.onAdReady(readyAd)
            clearCallback(placement)
            return
        }

        val config: PlacementConfig = AdConfigProvider.getPlacementConfig(placement)!!
        loadPlacement(placement, config, context)
    }

    fun clearCallback(placement: String) {
        adCallbacks[placement] = null
    }

    /**
     * Called when the loader turns ready. If the cached ads have expired by now, getReadyAd
     * returns null and the request is reported as an error instead.
     */
    override fun onAdLoad(placement: String) {
        val ad = getReadyAd(placement)
        if (ad == null) {
            onAdError(placement)
            return
        }
        val loader = placementLoaders[placement]
        val startTime = loader?.getLoadStartTime() ?: 0L
        val duration = if (startTime == 0L) 0L else System.currentTimeMillis() - startTime
        EventTracker.trackCountEvent(placement, 200, duration)
        adCallbacks[placement]?.onAdReady(ad)
        clearCallback(placement)
    }
}
