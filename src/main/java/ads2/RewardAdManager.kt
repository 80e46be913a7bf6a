/*
 * A singleton that serves rewarded ads by placement name, keeping one AdPoolManager and at most
 * one pending ShowCallback for each name. load either answers the caller at once, or stores the
 * callback and starts a pool load. It fails at once when the activity is finishing or destroyed,
 * or when the frequency cap is not ready, and succeeds at once when a pooled ad is available. The
 * pool then reports back through onAdLoad or onAdError, which deliver the result to the stored
 * callback and clear it.
 */
package ads2

import android.app.Activity
import ads.bridge.FrequencyCap
import ads.bridge.LoadListener
import ads.bridge.ShowCallback
import config.ConfigStore
import config.PlacementConfig
import java.util.HashMap

object RewardAdManager : LoadListener<AdContract> {
    /**
     * Pools are created lazily on the first load for a name and are never removed.
     */
    private val loaders = HashMap<String, AdPoolManager>()

    private val callbacks = HashMap<String, ShowCallback?>()

    private val EMPTY = ""

    fun isReady(placementName: String): Boolean {
        return loaders[placementName]?.hasReadyAd() == true
    }

    private fun startLoad(placementName: String, placementConfig: PlacementConfig, context: Activity) {
        if (loaders[placementName] == null) {
            loaders[placementName] = AdPoolManager(placementName, placementConfig, this)
        }
        // A pool that is already loading is not restarted, and the stored callback waits for that
        // load's result.
        val loading = loaders[placementName]?.isLoading() == true
        analytics2.EventTracker.trackFlagEvent(placementName, loading)
        if (!loading) {
            FrequencyCap.recordPlacementRequest(placementName)
            loaders[placementName]?.setConfig(placementConfig)
            loaders[placementName]?.load(context)
        }
    }

    fun getReadyAd(placementName: String): AdContract? {
        return loaders[placementName]?.getBestAd()
    }

    fun clearCallback(placementName: String) {
        callbacks[placementName] = null
    }

    fun load(context: Activity, placementName: String, callback: ShowCallback?) {
        // Stored before the checks, so a second load for the same name replaces the earlier
        // callback, which then gets no result.
        callbacks[placementName] = callback
        if (context.isFinishing || context.isDestroyed) {
            callback?.onLoadFailed()
            clearCallback(placementName)
            return
        }
        if (!FrequencyCap.isPlacementReady(placementName)) {
            callback?.onLoadFailed()
            clearCallback(placementName)
            return
        }
        val ad = getReadyAd(placementName)
        if (ad != null) {
            callback?.onAdReady(ad)
            clearCallback(placementName)
            return
        }
        val placementConfig = ConfigStore.getPlacementConfig(placementName)
        // If ConfigStore returns null for this placement, the !! throws before any load starts.
        startLoad(placementName, placementConfig!!, context)
    }

    override fun onAdLoad(placementName: String) {
        val ad = getReadyAd(placementName)
        if (ad != null) {
            val time = loaders[placementName]?.getLastLoadTime() ?: 0
            // The elapsed time is reported as 0 when the pool has no recorded load time.
            analytics2.EventTracker.trackCountEvent(
                placementName,
                200,
                if (time == 0L) 0 else System.currentTimeMillis() - time
            )
            callbacks[placementName]?.onAdReady(ad)
            clearCallback(placementName)
        } else {
            // A load notification that leaves no usable ad is handled as a failure.
            onAdError(placementName)
        }
    }

    override fun onAdError(placementName: String) {
        val time = loaders[placementName]?.getLastLoadTime() ?: 0
        analytics2.EventTracker.trackCountEvent(
            placementName,
            -1,
            if (time == 0L) 0 else System.currentTimeMillis() - time
        )
        // If the callback was already cleared, the failure is only logged.
        val callback = callbacks[placementName]
        callback?.onLoadFailed()
        clearCallback(placementName)
    }
}
