/*
 * Loads one native ad through ATNative for a single AdConfig and reports the outcome to an
 * AdLoader callback, guarded by a main-thread timeout. load starts the timer, logs a request event
 * and issues the request with a nested TopOnLoadListener that holds this loader. That listener
 * reads the loader's private state directly. On success it wraps the SDK ad in TopOnNativeAd, logs
 * a detailed event and forwards the wrapper unless the timeout fired first. Both failure cases go
 * through dispatchFailure, which logs, cancels the timer and forwards the error only before a
 * timeout.
 */
package ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeNetworkListener
import java.util.concurrent.TimeUnit
import ads.bridge.LoadFailure
import ads.bridge.AdLoader
import ads.bridge.AdMetrics
import analytics2.EventTracker
import adconfig.AdConfig
import StringTable.StringDecoder

class TopOnNativeLoader(
    private val callback: AdLoader<NativeAdUnit>,
    private val placementId: String,
    private val config: AdConfig
) {
    /**
     * Set by load and used for the elapsed milliseconds in every detailed event.
     */
    private var startTime = 0L
    /**
     * Once handleTimeout sets this, results are logged but no longer forwarded.
     */
    private var timedOut = false
    private val info = AdMetrics(placementId, config)
    private val handler = Handler(Looper.getMainLooper())

    /**
     * As a nested class it can read the loader's private fields through the loader reference.
     */
    class TopOnLoadListener(
        private val atNative: ATNative,
        private val loader: TopOnNativeLoader
    ) : ATNativeNetworkListener {
        override fun onNativeAdLoaded() {
            // The loaded callback can still leave nativeAd null; that case becomes failure code
            // 1_230_002.
            val nativeAd = atNative.nativeAd
            if (nativeAd == null) {
                loader.dispatchFailure(loader.info, 1_230_002, StringDecoder.decode("", ""))
                return
            }
            // Metrics are refreshed only when the SDK supplies ad info; otherwise the wrapper
            // keeps the values built from placementId and config.
            nativeAd.getAdInfo()?.let {
                loader.info.updateFromTopOnInfo(it)
            }
            // The wrapper is built from the same info object the loader logs, so the event's
            // session id comes from this wrapper.
            val wrapper = TopOnNativeAd(nativeAd, atNative, loader.info)
            EventTracker.trackDetailedEvent(
                loader.info.getSource(),
                loader.info.getAdType(),
                loader.info.getNetwork(),
                loader.info.getPlacementId(),
                200,
                loader.info.getNetworkName(),
                System.currentTimeMillis() - loader.startTime,
                loader.info.getEcpm(),
                loader.info.getWaterfallName(),
                loader.info.getTestName(),
                loader.info.getNetworkPlacement(),
                wrapper.getSessionId()
            )
            // The timer is cancelled before the timedOut check, so no timeout can follow a
            // delivered ad.
            loader.handler.removeCallbacksAndMessages(null)
            if (!loader.timedOut) loader.callback.onAdReady(wrapper)
        }

        override fun onNativeAdLoadFail(error: AdError?) {
            // The SDK's code is text: "4001" becomes 4001, while a null error or a non-numeric
            // code such as "abc" falls back to 1_230_001.
            val code = error?.code?.toIntOrNull() ?: 1_230_001
            loader.dispatchFailure(loader.info, code, error?.desc)
        }
    }

    private fun scheduleTimeout() {
        if (config.getTimeoutSeconds() <= 0) return
        handler.postDelayed({ handleTimeout() }, TimeUnit.SECONDS.toMillis(config.getTimeoutSeconds()))
    }

    private fun handleTimeout() {
        timedOut = true
        callback.onTimeout()
    }

    /**
     * Shared failure path: logs the code with elapsed time, cancels the timer, and forwards a
     * LoadFailure only if the timeout has not fired.
     */
    private fun dispatchFailure(info: AdMetrics, code: Int, message: String?) {
        EventTracker.trackDetailedEvent(
            info.getSource(),
            info.getAdType(),
            info.getNetwork(),
            info.getPlacementId(),
            code,
            info.getNetworkName(),
            System.currentTimeMillis() - startTime
        )
        handler.removeCallbacksAndMessages(null)
        if (timedOut) return
        callback.onAdError(
            LoadFailure(
                code,
                message
            )
        )
    }

    /**
     * startTime and the timer start before the SDK request is built, so elapsed times include
     * setup.
     */
    fun load(context: Context) {
        startTime = System.currentTimeMillis()
        scheduleTimeout()
        EventTracker.trackSimpleEvent(
            info.getSource(),
            info.getAdType(),
            info.getNetwork(),
            info.getPlacementId(),
        )
        val atNative = ATNative(
            context,
            config.getAdUnitId(),
            null,
        )
        // The listener is attached before makeAdRequest so it receives this request's result.
        atNative.setAdListener(TopOnLoadListener(atNative, this))
        atNative.makeAdRequest()
    }
}
