/*
 * Stand-in for the AppLovin MAX SDK (not served here): called members only, no network, no ad screen.
 */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
