/*
 * Wraps an in-house rewarded VastAdView as an AdContract whose events AdTracker tracks. show first
 * asks FrequencyCap whether the metrics' source placement may show; if not, it releases itself and
 * the view is never shown. Otherwise it records the host activity's class name in the metrics,
 * sets the expired override and hands the activity to the view.
 */
package ads2

import android.app.Activity
import ads.bridge.AdMetrics
import ads.bridge.AdTracker
import ads.bridge.FrequencyCap
import ads.bridge.ImpressionListener
import ads.view.VastAdView

/**
 * 自有激励广告适配包装器
 * 将 VastAdView 包装为 AdContract
 */
class VastRewardAdapter(
    private var loader: VastAdView,
    adInfo: AdMetrics
) : AdTracker(adInfo), AdContract {

    /**
     * 展示激励广告，不允许展示时释放自身
     * @param hostActivity 当前展示所在的 Activity
     */
    override fun show(hostActivity: Activity) {
        if (!FrequencyCap.canShowPlacement(getAdInfo().getSource())) {
            release()
            return
        }
        
        // 记录展示所在的 Activity 类名
        getAdInfo().setExtra(hostActivity.javaClass.simpleName)
        setExpiredOverride(true)
        loader.show(hostActivity)
    }

    /**
     * 绑定外部注册的广告监听器
     * @param impressionListener 标准回调接口
     */
    override fun setListener(impressionListener: ImpressionListener) {
        // The explicit super<AdTracker> picks AdTracker's implementation among the supertypes.
        super<AdTracker>.setListener(impressionListener)
    }
}
