/*
 * Stand-in for the AppLovin MAX SDK (not served here): what its interstitial and rewarded ads share.
 */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxStandIn;

/** Loads one ad at a time; a show reports display, revenue, what the format adds, and hide. */
abstract class FullscreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loaded;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    /** What the format reports between revenue and hide. */
    abstract void onShown(MaxAd ad);

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void loadAd() {
        MaxStandIn.post(() -> {
            if (MaxStandIn.fails(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, MaxStandIn.noFill());
            } else {
                loaded = MaxStandIn.ad(adUnitId, format);
                listener.onAdLoaded(loaded);
            }
        });
    }

    public void showAd() {
        MaxAd ad = loaded;
        loaded = null;
        MaxStandIn.post(() -> {
            if (ad == null) {
                listener.onAdDisplayFailed(null, MaxStandIn.noFill());
                return;
            }
            listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            onShown(ad);
            listener.onAdHidden(ad);
        });
    }
}
