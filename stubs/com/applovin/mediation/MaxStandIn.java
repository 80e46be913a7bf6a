/*
 * Stand-in for the AppLovin MAX SDK (not served here): called members only, no network, no ad screen.
 */
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * The stand-in's own part (no such class in the SDK): the ads it "fills", its main-looper
 * callbacks, and the ad units a test makes fail to load (failLoadsOf).
 */
public final class MaxStandIn {
    public static final double REVENUE = 0.002;
    private static final Set<String> failingUnits = new HashSet<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private MaxStandIn() {
    }

    /** Every later load of this ad unit fails with MAX's no-fill code (204). */
    public static synchronized void failLoadsOf(String adUnitId) {
        failingUnits.add(adUnitId);
    }

    public static synchronized void reset() {
        failingUnits.clear();
    }

    public static synchronized boolean fails(String adUnitId) {
        return failingUnits.contains(adUnitId);
    }

    public static void post(Runnable callback) {
        handler.post(callback);
    }

    public static MaxError noFill() {
        return new MaxError() {
            public int getCode() { return 204; }
            public String getMessage() { return "No Fill"; }
        };
    }

    public static MaxAd ad(String adUnitId, MaxAdFormat format) {
        return new MaxAd() {
            public String getAdUnitId() { return adUnitId; }
            public String getNetworkName() { return "AppLovin"; }
            public double getRevenue() { return REVENUE; }
            public MaxAdFormat getFormat() { return format; }
            public MaxAdWaterfallInfo getWaterfall() {
                return new MaxAdWaterfallInfo() {
                    public String getName() { return "Default Waterfall"; }
                    public String getTestName() { return "control"; }
                };
            }
            public String getNetworkPlacement() { return adUnitId; }
            public String getPlacement() { return null; }
        };
    }

    public static MaxReward reward() {
        return new MaxReward() {
            public String getLabel() { return ""; }
            public int getAmount() { return 0; }
        };
    }
}
