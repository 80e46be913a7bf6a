/* Stand-in for Adjust's start-up settings (see Adjust). */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    final Context context;
    final String appToken;
    final String environment;
    LogLevel logLevel = LogLevel.INFO;
    boolean sendInBackground;
    OnAttributionChangedListener onAttributionChangedListener;

    /**
     * Takes any token and environment; the real SDK won't start on invalid ones.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setSendInBackground(boolean sendInBackground) {
        this.sendInBackground = sendInBackground;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.onAttributionChangedListener = listener;
    }
}
