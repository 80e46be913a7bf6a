/*
 * Stand-in for the TopOn (AnyThink) SDK (not served here): called members only, no network, no ad screen.
 */
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;
    private final String format;

    public ATAdInfo(String placementId, String format) {
        this.placementId = placementId;
        this.format = format;
    }

    public String getTopOnPlacementId() {
        return placementId;
    }

    public int getNetworkFirmId() {
        // Fixed here; the real value names the network that filled the ad.
        return 66;
    }

    public double getEcpm() {
        return ATStandIn.ECPM;
    }

    public Double getPublisherRevenue() {
        return ATStandIn.ECPM / 1000;
    }

    public String getTopOnAdFormat() {
        return format;
    }

    public int getSegmentId() {
        return 0;
    }

    public int getABTestId() {
        return 0;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }
}
