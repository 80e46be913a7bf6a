/*
 * Loads one VastAdView for a single AdConfig and reports the result to an AdLoader callback:
 * onAdReady with a VastRewardAdapter, onAdError with a mapped LoadFailure, or onTimeout from a
 * main-thread timer. load starts the timer, logs a request-start event and registers a
 * VastAdListener. Its success and error branches cancel the timer, log a detailed event with the
 * time elapsed since startTime, and forward to the callback only if the timer has not fired. Later
 * show, click, reward and dismiss events go to the adapter held in currentAd, which shares the
 * AdMetrics tracker with this controller.
 */
package ads2

import android.app.Activity
import android.os.Handler
import android.os.Looper
import ads.bridge.LoadFailure
import ads.bridge.AdLoader
import ads.bridge.AdMetrics
import ads.bridge.ErrorMapper
import ads.config.AdConfig
import ads.error.VastAdError
import ads.listener.VastAdListener
import ads.view.VastAdView
import analytics2.EventTracker
import java.util.concurrent.TimeUnit

/**
 * 广告加载控制器
 * 职责：调度单个 VastAdView 实例的加载流程，并带有超时处理
 * 将 VastAdListener 回调转换为标准契约交付调用方
 */
class AdLoadController(
    private val callback: AdLoader<AdContract>,
    private val placementId: String,
    private val config: AdConfig
) {
    private val tracker = AdMetrics(placementId, config)
    /**
     * Carries only the timeout runnable, so removeCallbacksAndMessages(null) cancels just that
     * timer.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Stays null until onLoaded, so the shown, clicked, rewarded and dismissed handlers do nothing
     * before a successful load.
     */
    private var currentAd: VastRewardAdapter? = null

    private var startTime = 0L
    /**
     * Set only by the timer and never cleared here, so once it fires, a later result is still
     * logged but is not delivered.
     */
    private var timedOut = false

    /**
     * 加载广告
     * @param hostActivity 承载广告的宿主 Activity
     */
    fun load(hostActivity: Activity) {
        // Set before the timer and the request, so both latency figures are measured from this
        // point.
        startTime = System.currentTimeMillis()
        scheduleTimeout()

        // 上报请求开始追踪事件
        EventTracker.trackSimpleEvent(
            tracker.getSource(),
            tracker.getAdType(),
            tracker.getNetwork(),
            tracker.getPlacementId()
        )

        val adLoader = VastAdView(hostActivity, config.getPlacementId())
            .apply { setRetryCount(config.getRetryCount()) }

        adLoader.setListener(object : VastAdListener {
            override fun onLoaded(loadedAd: VastAdView) {
                // Copies the view's metrics into the shared tracker before the adapter is built
                // and the event is logged, so getEcpm and the other reads return fresh values.
                tracker.updateFromVastView(adLoader)

                currentAd = VastRewardAdapter(adLoader, tracker)

                // 上报加载成功追踪事件，附加价格等结算信息
                EventTracker.trackDetailedEvent(
                    tracker.getSource(),
                    tracker.getAdType(),
                    tracker.getNetwork(),
                    tracker.getPlacementId(),
                    200, // 200 表示成功
                    tracker.getNetworkName(),
                    System.currentTimeMillis() - startTime,
                    tracker.getEcpm(),
                    tracker.getWaterfallName(),
                    tracker.getTestName(),
                    tracker.getNetworkPlacement(),
                    currentAd?.getSessionId()
                )

                // The timer is cancelled first. If it has already run, timedOut is true and the
                // caller only ever sees onTimeout.
                handler.removeCallbacksAndMessages(null)
                // The !! holds because currentAd was assigned just above on this same callback.
                if (!timedOut) callback.onAdReady(currentAd!!)
            }

            override fun onError(failedAd: VastAdView, error: VastAdError?) {
                // 上报加载失败追踪事件
                EventTracker.trackDetailedEvent(
                    tracker.getSource(),
                    tracker.getAdType(),
                    tracker.getNetwork(),
                    tracker.getPlacementId(),
                    ErrorMapper.toErrorCode(error),
                    tracker.getNetworkName(),
                    System.currentTimeMillis() - startTime
                )

                handler.removeCallbacksAndMessages(null)
                // The error code comes from ErrorMapper even when error is null, and in that case
                // the message is null.
                if (!timedOut) callback.onAdError(LoadFailure(ErrorMapper.toErrorCode(error), error?.message))
                // The view is destroyed after the callback whether or not the timer fired.
                adLoader.destroy()
            }

            override fun onShown(shownAd: VastAdView) {
                currentAd?.trackImpression()
                currentAd?.trackRevenue(tracker.getRevenue())
            }

            override fun onClicked(clickedAd: VastAdView) {
                // Refreshes the adapter's metrics from the view at click time, before the click is
                // tracked.
                currentAd?.getAdInfo()?.updateFromVastView(adLoader)
                currentAd?.trackClick()
            }

            override fun onRewarded(rewardedAd: VastAdView) {
                currentAd?.trackRewardEarned()
            }

            override fun onDismissed(dismissedAd: VastAdView) {
                currentAd?.dismiss()
            }
        })

        adLoader.load()
    }

    /**
     * 设定加载超时定时器，超时后通知调用方
     */
    private fun scheduleTimeout() {
        // A zero or negative timeout disables the timer. For example, 5 seconds posts the runnable
        // after 5000 ms.
        if (config.getTimeoutSeconds() > 0) {
            handler.postDelayed({
                // The flag is set before the callback so that a result arriving later is not
                // forwarded.
                timedOut = true
                callback.onTimeout()
            }, TimeUnit.SECONDS.toMillis(config.getTimeoutSeconds()))
        }
    }
}
