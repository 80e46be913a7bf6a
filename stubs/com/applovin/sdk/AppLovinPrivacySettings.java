/*
 * Stand-in for the AppLovin MAX SDK (not served here): called members only, no network, no ad screen.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    /**
     * The consent is dropped here, while the SDK keeps it for hasUserConsent.
     */
    public static void setHasUserConsent(boolean consent, Context context) {
    }
}
