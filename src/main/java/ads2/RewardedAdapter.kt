/*
 * Wraps a MaxRewardedAd as an AdContract, inheriting listener, impression and revenue bookkeeping
 * from AdTracker over the given AdMetrics. show checks FrequencyCap first. It then records the
 * host Activity's simple class name and installs a revenue listener that refreshes the metrics
 * from each MaxAd before reporting its revenue. Only after that is the ad shown.
 */
package ads2

import android.app.Activity
import ads.bridge.AdMetrics
import ads.bridge.AdTracker
import ads.bridge.FrequencyCap
import ads.bridge.ImpressionListener
import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxRewardedAd

/**
 * 激励视频广告适配包装器
 * 将 MaxRewardedAd 包装为 AdContract，并上报收益
 */
class RewardedAdapter(
    private val rewardedAd: MaxRewardedAd,
    adInfo: AdMetrics
) : AdTracker(adInfo), AdContract {

    /**
     * 展示激励视频广告，不允许展示时释放自身
     * @param hostActivity 当前展示所在的 Activity
     */
    override fun show(hostActivity: Activity) {
        // When the placement is capped, the adapter is released and nothing is shown.
        if (!FrequencyCap.canShowPlacement(getAdInfo().getSource())) {
            release()
            return
        }
        
        // 记录展示所在的 Activity 类名
        getAdInfo().setExtra(hostActivity.javaClass.simpleName)
        setExpiredOverride(true)
        
        // 收益回调：更新广告信息并上报收益
        rewardedAd.setRevenueListener { ad: MaxAd ->
            getAdInfo().updateFromMaxAd(ad)
            trackRevenue(ad.getRevenue(), ad)
        }
        rewardedAd.showAd()
    }

    /**
     * 绑定外部注册的广告监听器
     * @param impressionListener 标准回调接口
     */
    override fun setListener(impressionListener: ImpressionListener) {
        // super<AdTracker> selects AdTracker's implementation for the method that AdContract
        // declares.
        super<AdTracker>.setListener(impressionListener)
    }
}
