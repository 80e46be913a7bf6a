/*
 * Wraps a loaded AnyThink rewarded video for display. show checks the placement's frequency cap
 * and, if it refuses, releases the ad instead of playing it; otherwise it tags the metrics with
 * the activity's class name and starts playback.
 */
package ads2

import android.app.Activity
import ads.bridge.AdMetrics
import ads.bridge.AdTracker
import ads.bridge.FrequencyCap
import ads.bridge.ImpressionListener
import com.anythink.rewardvideo.api.ATRewardVideoAd

class AnythinkRewardAd(
    private val anythinkAd: ATRewardVideoAd,
    adInfo: AdMetrics
) : AdTracker(adInfo), AdContract {
    override fun show(activity: Activity) {
        if (!FrequencyCap.canShowPlacement(adInfo.source)) {
            release()
            return
        }
        adInfo.setExtra(activity.javaClass.simpleName)
        expiredOverride = true
        anythinkAd.show(activity)
    }

    override fun setListener(listener: ImpressionListener) {
        super<AdTracker>.setListener(listener)
    }
}
