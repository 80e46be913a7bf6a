/*
 * Stand-in for the TopOn (AnyThink) SDK (not served here): called members only, no network, no ad screen.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATStandIn;

/** A show reports play start, play end, reward and close, in the SDK's order. */
public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private ATAdInfo loaded;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Always fills, on the main looper and with no network; the real load can end in
        // onRewardedVideoAdFailed.
        ATStandIn.post(() -> {
            loaded = new ATAdInfo(placementId, "RewardedVideo");
            listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return loaded != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loaded);
    }

    public void show(Activity activity) {
        ATAdInfo info = loaded;
        loaded = null;
        ATStandIn.post(() -> {
            if (info == null) {
                listener.onRewardedVideoAdPlayFailed(ATStandIn.noFill(), null);
                return;
            }
            listener.onRewardedVideoAdPlayStart(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onReward(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
