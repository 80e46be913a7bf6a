/*
 * Stand-in for the AppLovin MAX SDK (not served here): called members only, no network, no ad screen.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxStandIn;
import com.applovin.sdk.AppLovinSdk;

/** A banner view: a load reports the ad and, as the banner shows itself, its revenue. */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean destroyed;

    public MaxAdView(String adUnitId, AppLovinSdk sdk, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd() {
        // Reports one ad per call and stops, unlike the SDK's banners, which refresh on their own
        // by default and report each new ad.
        MaxStandIn.post(() -> {
            if (destroyed) return;
            if (MaxStandIn.fails(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, MaxStandIn.noFill());
                return;
            }
            MaxAd ad = MaxStandIn.ad(adUnitId, MaxAdFormat.BANNER);
            listener.onAdLoaded(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
