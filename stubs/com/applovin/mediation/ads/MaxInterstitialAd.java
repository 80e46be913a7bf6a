/*
 * Stand-in for the AppLovin MAX SDK (not served here): called members only, no network, no ad screen.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxStandIn;
import com.applovin.sdk.AppLovinSdk;

/** A show reports display, revenue and hide, in the SDK's order. */
public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loaded;

    public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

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
                loaded = MaxStandIn.ad(adUnitId, MaxAdFormat.INTERSTITIAL);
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
            listener.onAdHidden(ad);
        });
    }
}
