/*
 * Holds WebViews created ahead of showing in a public static map by key. createWebView adds to the
 * map, and readers take entries straight from it.
 */
package webcache;

import android.content.Context;
import android.webkit.URLUtil;
import android.webkit.WebView;

import java.util.HashMap;

/** The WebViews of the web ad pages, by the key the page is started with. */
public final class WebViewCache {
    public static final HashMap<String, WebView> webViews = new HashMap<>();

    private WebViewCache() {
    }

    /**
     * Creates the WebView for key and starts loading the ad's page in it. Nothing is cached when
     * url is not a network address or the device has no WebView: the page then reports a failed
     * show.
     */
    public static synchronized void createWebView(Context context, String url, String key) {
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        try {
            WebView webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
            // put replaces, without destroying, any WebView already stored under the same key.
            webViews.put(key, webView);
        } catch (RuntimeException e) {
            // no WebView provider on this device
        }
    }
}
