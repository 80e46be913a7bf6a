/*
 * Stand-in for the AppLovin MAX SDK (not served here): called members only, no network, no ad screen.
 */
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();

    double getRevenue();

    MaxAdFormat getFormat();

    MaxAdWaterfallInfo getWaterfall();

    String getNetworkPlacement();

    String getPlacement();
}
