/* Stand-in for AppsFlyer's start request listener (see AppsFlyerLib). */
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String description);
}
