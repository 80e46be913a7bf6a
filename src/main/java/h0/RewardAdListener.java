/*
 * Adding onReward lets one object serve as both the reward listener and a plain ad listener.
 */
package h0;

import ads.bridge.ImpressionInfo;

/** A rewarded ad's events: those of AdListener and the reward. */
public interface RewardAdListener extends AdListener {
    void onReward(ImpressionInfo ad);
}
