/*
 * Keeps a pool of loaded AdContract ads for one placement. Up to two SequentialAdLoader waterfalls
 * fill it, one flagged parallel and one sequential, each stored in loaders under its own key. load
 * sets the state to loading and starts both waterfalls. They report back through the
 * AdResultListener methods, which add ads to the pool and, when a waterfall ends, choose success
 * or failure for the LoadListener depending on whether the other waterfall is still running. The
 * notify methods act only while the state is loading, so the callback hears at most one outcome
 * per loading period. Queries prune expired ads, and a success state then drops back to idle.
 */
package ads2

import android.app.Activity
import android.os.Handler
import android.os.Looper
import ads.bridge.AdLoader
import ads.bridge.AdResultListener
import ads.bridge.LoadListener
import ads.config.AdConfig
import ads.config.PoolConfig
import StringTable.StringDecoder
import java.util.concurrent.TimeUnit

class AdPoolManager(
    private val placementId: String,
    private var config: PoolConfig,
    private val callback: LoadListener<AdContract>
) : AdResultListener<AdContract> {

    /** 广告池状态值 */
    private companion object {
        const val STATE_IDLE = 0
        const val STATE_LOADING = 1
        const val STATE_FAILED = 2
        const val STATE_SUCCESS = 3
    }

    private var state = STATE_IDLE
    private var lastLoadTime = 0L
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each entry is set to null when its waterfall ends, so isKeyLoading then reads false.
     */
    private val loaders = HashMap<String, AdLoader<AdContract>?>(2)
    private val ads = ArrayList<AdContract>()
    private val parallelKey = placementId + StringDecoder.decode("", "")
    private val sequentialKey = placementId + StringDecoder.decode("", "")

    /**
     * The parallel side counts only VastRewardAdapter ads, and the sequential side counts every
     * other AdContract. Expired ads are pruned before the check.
     */
    private fun hasAdOfType(isParallel: Boolean): Boolean {
        pruneExpired()
        return ads.any {
            when (isParallel) {
                true -> it is VastRewardAdapter
                else -> it !is VastRewardAdapter
            }
        }
    }

    private fun isKeyLoading(key: String): Boolean {
        val loader = loaders[key]
        return loader?.isLoading() == true
    }

    private fun startLoader(hostActivity: Activity, isParallel: Boolean, configs: List<AdConfig>?) {
        val targetKey = when (isParallel) {
            true -> parallelKey
            else -> sequentialKey
        }
        
        // If a matching ad is already pooled, the waterfall is reported as loaded without a new
        // request, and its loader entry is cleared.
        if (hasAdOfType(isParallel)) {
            onWaterfallLoaded(isParallel, placementId)
            return
        }
        
        // With no configs, nothing starts on this side and no callback comes from it. load handles
        // the case where both lists are empty.
        if (configs.isNullOrEmpty()) return
        
        // A waterfall that is still running for this key is neither restarted nor replaced.
        if (isKeyLoading(targetKey)) return
        
        val newLoader = SequentialAdLoader(configs, isParallel, placementId, this)
        loaders[targetKey] = newLoader
        newLoader.start(hostActivity)
    }

    fun setConfig(newConfig: PoolConfig) {
        config = newConfig
    }

    private fun notifyLoadFailed() {
        if (state != STATE_LOADING) return
        state = STATE_FAILED
        callback.onAdError(placementId)
    }

    private fun notifyLoadSuccess() {
        if (state != STATE_LOADING) return
        state = STATE_SUCCESS
        callback.onAdLoad(placementId)
    }

    private fun scheduleNotify() {
        val delaySeconds = config.getDelaySeconds()
        // With a non-positive delay nothing is posted here, and success is left to the sequential
        // waterfall's own callback.
        if (delaySeconds <= 0) return
        // The delay counts from lastLoadTime. With 3 seconds and a load started 1200 ms ago, the
        // wait is 3000 - 1200 = 1800 ms. If the load started 4000 ms ago, the result is negative
        // and success is notified at once.
        val delay = TimeUnit.SECONDS.toMillis(delaySeconds) - (System.currentTimeMillis() - lastLoadTime)
        if (delay > 0) {
            handler.postDelayed({ notifyLoadSuccess() }, delay)
        } else {
            notifyLoadSuccess()
        }
    }

    private fun pruneExpired() {
        val iterator = ads.iterator()
        var removed = false
        while (iterator.hasNext()) {
            if (iterator.next().isExpired()) {
                iterator.remove()
                removed = true
            }
        }
        // Only a success state drops to idle. A loading or failed state is left as it is.
        if (removed && state == STATE_SUCCESS) {
            state = STATE_IDLE
        }
    }

    private fun clearLoader(isParallel: Boolean) {
        val key = when (isParallel) {
            true -> parallelKey
            else -> sequentialKey
        }
        loaders[key] = null
    }

    override fun onWaterfallLoaded(isParallel: Boolean, placement: String) {
        // When the parallel side finishes while the sequential side is still loading, success
        // waits out the delay window. Otherwise it is reported at once.
        when (isParallel) {
            true -> {
                val otherLoader = loaders[sequentialKey]
                if (otherLoader?.isLoading() == true) {
                    scheduleNotify()
                } else {
                    notifyLoadSuccess()
                }
            }
            else -> {
                // Drops any delayed success posted by scheduleNotify before reporting success
                // directly.
                handler.removeCallbacksAndMessages(null)
                notifyLoadSuccess()
            }
        }
        clearLoader(isParallel)
    }

    override fun onAdLoaded(isParallel: Boolean, ad: AdContract, placement: String) {
        // Pruning happens before the add, so the new ad is always kept.
        pruneExpired()
        ads.add(ad)
    }

    override fun onWaterfallFailed(isParallel: Boolean, placement: String) {
        when (isParallel) {
            true -> {
                // A parallel failure is reported only when the sequential side is not running.
                // Otherwise the sequential outcome decides.
                if (!isKeyLoading(sequentialKey)) {
                    notifyLoadFailed()
                }
            }
            else -> {
                handler.removeCallbacksAndMessages(null)
                // When the parallel side is idle, a pooled parallel-type ad still turns this
                // sequential failure into success.
                if (!isKeyLoading(parallelKey)) {
                    if (hasAdOfType(true)) notifyLoadSuccess() else notifyLoadFailed()
                }
            }
        }
        clearLoader(isParallel)
    }

    /**
     * Returns null unless the state is success and the pool is non-empty. The ad stays in the pool
     * after it is returned.
     */
    fun getBestAd(): AdContract? {
        pruneExpired()
        if (state != STATE_SUCCESS || ads.isEmpty()) return null
        
        var bestAd = ads[0]
        var maxPrice = bestAd.getPrice()
        for (i in 1 until ads.size) {
            val current = ads[i]
            val currentPrice = current.getPrice()
            // Only a strictly higher price replaces the current best, so ties keep the earlier ad.
            // For example, prices 1.0, 2.5, 2.5 pick the second ad.
            if (maxPrice.compareTo(currentPrice) < 0) {
                maxPrice = currentPrice
                bestAd = current
            }
        }
        return bestAd
    }

    fun getLastLoadTime(): Long = lastLoadTime

    fun hasReadyAd(): Boolean {
        pruneExpired()
        return state == STATE_SUCCESS && ads.isNotEmpty()
    }

    fun isLoading(): Boolean = state == STATE_LOADING

    fun load(hostActivity: Activity) {
        // lastLoadTime is the reference point that scheduleNotify measures its delay from.
        lastLoadTime = System.currentTimeMillis()
        state = STATE_LOADING
        
        val parallelConfigs = config.getParallelConfigs()
        val sequentialConfigs = config.getSequentialConfigs()
        
        // With no configs on either side, the load fails immediately.
        if (parallelConfigs.isNullOrEmpty() && sequentialConfigs.isNullOrEmpty()) {
            notifyLoadFailed()
            return
        }
        
        // The parallel waterfall is started before the sequential one.
        startLoader(hostActivity, true, parallelConfigs)
        startLoader(hostActivity, false, sequentialConfigs)
    }
}
