/*
 * Tries a list of ad configs in order, one at a time, until one yields a native ad. For each
 * config it acts as the AdLoader callback of the matching per-platform loader. An error, a
 * timeout, a non-matching status or an unknown platform advances to the next config. The first
 * ready ad goes to the listener and ends the run, and running out of configs reports failure. A
 * state field makes late callbacks harmless.
 */
package ads

import android.content.Context
import ads.bridge.LoadFailure
import ads.bridge.AdLoader
import ads.bridge.AdResultListener
import ads.bridge.FrequencyCap
import StringTable.StringDecoder
import adconfig.AdConfig

class WaterfallLoader(
    private val context: Context,
    private val configs: List<AdConfig>,
    private val isParallel: Boolean,
    private val placementId: String,
    private val listener: AdResultListener<NativeAdUnit>
) : AdLoader<NativeAdUnit> {
    /**
     * Transitions: start sets 1, failAll moves 1 to 2, completeLoad moves 1 to 3; callbacks in any
     * state other than 1 are ignored.
     */
    private var state = 0  // 0=idle, 1=loading, 2=failed, 3=succeeded
    private var startTime = 0L
    private var index = 0

    /**
     * configs must not be empty, since configs[0] throws otherwise.
     */
    fun start() {
        startTime = System.currentTimeMillis()
        index = 0
        val first = configs[0]
        state = 1
        loadConfig(first)
    }

    private fun loadConfig(config: AdConfig) {
        // Configs whose status does not match are skipped without recording a request.
        if (config.getStatus() != StringDecoder.decode("", "")) {
            tryNext()
            return
        }
        // The request is recorded before the platform check, so it is counted even when neither
        // platform matches and the config is skipped.
        FrequencyCap.recordRequest(placementId, config.getAdUnitId())
        if (config.getPlatform() == StringDecoder.decode("", "")) {
            TopOnNativeLoader(this, placementId, config).load(context)
        }
        else if (config.getPlatform() == StringDecoder.decode("", "")) {
            MaxNativeLoader(this, placementId, config).load(context)
        }
        else {
            tryNext()
        }
    }

    override fun onAdError(error: LoadFailure) {
        if (state != 1) return
        tryNext()
    }

    private fun tryNext() {
        if (state == 3) return
        // With 3 configs, a failure at index 2 moves to index 3, getOrNull returns null and
        // failAll ends the run.
        index++
        val config = configs.getOrNull(index)
        if (config == null) {
            failAll();
            return;
        }
        loadConfig(config)
    }

    private fun failAll() {
        if (state != 1) return
        state = 2
        listener.onWaterfallFailed(isParallel, placementId)
    }

    private fun completeLoad() {
        if (state != 1) return
        state = 3
        listener.onWaterfallLoaded(isParallel, placementId)
    }

    override fun isLoading() = state == 1

    /**
     * The ad is handed over before completeLoad, so onAdLoaded always precedes onWaterfallLoaded.
     */
    override fun onAdReady(ad: NativeAdUnit) {
        if (state != 1) return
        listener.onAdLoaded(isParallel, ad, placementId)
        completeLoad()
    }

    /**
     * A timeout advances immediately, while the timed-out loader drops its own later result.
     */
    override fun onTimeout() {
        if (state != 1) return
        tryNext()
    }
}
