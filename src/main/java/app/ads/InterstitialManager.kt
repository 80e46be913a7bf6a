/*
 * Singleton that routes interstitial requests by placement. loadAd stores the caller's callback,
 * then answers at once for a finishing activity, a frequency-capped placement or an ad that is
 * already ready; otherwise it starts or reuses the placement's PlacementLoader. The loader reports
 * back through onAdLoad or onAdError, which log the result with its elapsed time, call the stored
 * callback and then clear it. Only one callback is kept per placement, so a newer loadAd call
 * replaces a callback still waiting for its result.
 */
package app.ads

import android.app.Activity
import ads.bridge.FrequencyCap
import ads.bridge.LoadListener
import ads.bridge.ReadyCallback
import ads.config.ConfigStore as ConfigRegistry
import ads.config.PlacementConfig
import analytics2.EventTracker

object InterstitialManager : LoadListener<InterstitialAd> {

    private val defaultString = ""
    private val placementLoaders = HashMap<String, PlacementLoader>()
    private val placementCallbacks = HashMap<String, ReadyCallback?>()

    private fun loadPlacement(placement: String, config: PlacementConfig, activity: Activity) {
        // One loader is created per placement and kept for the life of the process.
        val loader = placementLoaders.getOrPut(placement) {
            PlacementLoader(placement, config, this)
        }
        val isLoading = loader.isLoadingState()
        EventTracker.trackFlagEvent(placement, isLoading)
        // While a load is in flight, no new request is recorded. The callback stored by loadAd is
        // answered when the running load finishes.
        if (isLoading) return
        FrequencyCap.recordPlacementRequest(placement)
        // The loader takes the latest placement config each time a new load starts.
        loader.config = config
        loader.load(activity)
    }

    override fun onAdError(placement: String) {
        val lastLoad = placementLoaders[placement]?.lastLoadTime ?: 0L
        EventTracker.trackCountEvent(
            placement,
            -1,
            if (lastLoad != 0L) System.currentTimeMillis() - lastLoad else 0,
        )
        placementCallbacks[placement]?.onLoadFailed()
        clearCallback(placement)
    }

    fun getReadyAd(placement: String): InterstitialAd? {
        return placementLoaders[placement]?.getReadyAd()
    }

    fun loadAd(activity: Activity, placement: String, callback: ReadyCallback?) {
        // The callback is stored first, so every early return below answers it and then clears it.
        placementCallbacks[placement] = callback
        if (activity.isFinishing || activity.isDestroyed) {
            callback?.onLoadFailed()
            clearCallback(placement)
            return
        }
        if (!FrequencyCap.isPlacementReady(placement)) {
            callback?.onLoadFailed()
            clearCallback(placement)
            return
        }
        val ready = getReadyAd(placement)
        if (ready != null) {
            callback?.onAdReady(ready)
            clearCallback(placement)
            return
        }
        // Throws if the registry has no config for this placement.
        val config = ConfigRegistry.getPlacementConfig(placement)!!
        loadPlacement(placement, config, activity)
    }

    fun clearCallback(placement: String) {
        placementCallbacks[placement] = null
    }

    override fun onAdLoad(placement: String) {
        val ad = getReadyAd(placement)
        // A load report with no usable ready ad, for example because the ads expired, is treated
        // as a failure.
        if (ad == null) {
            onAdError(placement)
            return
        }
        val lastLoad = placementLoaders[placement]?.lastLoadTime ?: 0L
        EventTracker.trackCountEvent(
            placement,
            200,
            if (lastLoad != 0L) System.currentTimeMillis() - lastLoad else 0,
        )
        placementCallbacks[placement]?.onAdReady(ad)
        clearCallback(placement)
    }
}
