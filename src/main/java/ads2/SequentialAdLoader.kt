/*
 * Runs one waterfall over a list of AdConfig entries, trying them one at a time in list order and
 * reporting to an AdResultListener. start loads the first config. Each config goes to a
 * network-specific loader chosen by its network() value, with this object acting as that loader's
 * AdLoader callback. A ready ad goes to onAdLoaded and ends the waterfall with onWaterfallLoaded.
 * An error or timeout moves on to the next config. Running out of configs or losing the Activity
 * ends the waterfall with onWaterfallFailed. Callbacks that arrive outside the loading state are
 * ignored.
 */
package ads2

import android.app.Activity
import ads.bridge.LoadFailure
import ads.bridge.AdLoader
import ads.bridge.AdResultListener
import ads.bridge.FrequencyCap
import ads.config.AdConfig
import StringTable.StringDecoder
import java.lang.ref.WeakReference

/**
 * 按照配置顺序依次加载广告的调度器
 * 当前配置失败或超时后尝试下一个配置
 */
class SequentialAdLoader(
    private val configs: List<AdConfig>,
    private val parallel: Boolean,
    private val placementId: String,
    private val listener: AdResultListener<AdContract>
) : AdLoader<AdContract> {

    /** 调度器状态值 */
    private companion object {
        const val STATE_IDLE = 0
        const val STATE_LOADING = 1
        const val STATE_FAILED = 2
        const val STATE_SUCCESS = 3
    }

    private var state = STATE_IDLE
    /**
     * Every later step checks this reference before loading.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var index = 0
    private var startTime = 0L

    private fun tryNextConfig() {
        if (state == STATE_SUCCESS) return
        
        // The index is advanced before the lookup. With 3 configs, a failure at index 2 moves it
        // to 3, getOrNull returns null and the waterfall fails.
        index++
        val config = configs.getOrNull(index)
        if (config == null) {
            notifyFailed()
            return
        }
        
        val activity = activityRef?.get()
        // A missing, finishing or destroyed Activity ends the whole waterfall as failed instead of
        // skipping to the next config.
        when {
            activity == null -> {
                notifyFailed()
                return
            }
            activity.isFinishing -> {
                notifyFailed()
                return
            }
            activity.isDestroyed -> {
                notifyFailed()
                return
            }
            else -> {
                loadConfig(activity, config)
            }
        }
    }

    private fun notifyFailed() {
        if (state != STATE_LOADING) return
        state = STATE_FAILED
        listener.onWaterfallFailed(parallel, placementId)
    }

    private fun notifySuccess() {
        if (state != STATE_LOADING) return
        state = STATE_SUCCESS
        listener.onWaterfallLoaded(parallel, placementId)
    }

    private fun loadConfig(hostActivity: Activity, config: AdConfig) {
        // Configs with another status, or with an unrecognized network, are skipped at once.
        // FrequencyCap records a request only for accepted configs.
        when (config.getStatus()) {
            StringDecoder.decode("", "") -> {
                FrequencyCap.recordRequest(placementId, config.getPlacementId())
                when (config.network()) {
                    StringDecoder.decode("", "") -> {
                        val loader = MaxRewardLoader(this, placementId, config)
                        loader.load(hostActivity)
                    }
                    StringDecoder.decode("", "") -> {
                        val loader = AnythinkRewardLoader(this, placementId, config)
                        loader.load(hostActivity)
                    }
                    StringDecoder.decode("", "") -> {
                        val loader = AdLoadController(this, placementId, config)
                        loader.load(hostActivity)
                    }
                    else -> {
                        tryNextConfig()
                    }
                }
            }
            else -> {
                tryNextConfig()
            }
        }
    }

    /**
     * 从第一个配置开始顺序加载
     * @param hostActivity 请求发起所在的 Activity 上下文
     */
    fun start(hostActivity: Activity) {
        activityRef = WeakReference(hostActivity)
        startTime = System.currentTimeMillis()
        index = 0
        // Throws on an empty list. AdPoolManager checks that the list is non-empty before
        // starting.
        val firstConfig = configs[index]
        // Set before loadConfig because a skipped first config calls tryNextConfig synchronously,
        // and notifyFailed only acts while the state is loading.
        state = STATE_LOADING
        loadConfig(hostActivity, firstConfig)
    }

    override fun isLoading(): Boolean = state == STATE_LOADING

    override fun onAdReady(ad: AdContract) {
        if (state != STATE_LOADING) return
        // The ad reaches the listener before notifySuccess, so the pool already holds it when it
        // handles the waterfall's completion.
        listener.onAdLoaded(parallel, ad, placementId)
        notifySuccess()
    }

    override fun onAdError(error: LoadFailure) {
        if (state != STATE_LOADING) return
        tryNextConfig()
    }

    override fun onTimeout() {
        if (state != STATE_LOADING) return
        tryNextConfig()
    }
}
