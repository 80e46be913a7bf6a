/*
 * Shows a rewarded web ad full screen in a WebView taken from a shared cache, and reports its
 * lifecycle to the AdController stored in AdCache under a second key. onCreate fetches or creates
 * the WebView, looks up the ad, and hands both to initViews. Once the page reaches full progress,
 * startCountdown reports the show and runs a 30-second timer; after it ends, a close button
 * appears and back can end the activity. Navigations after load are reported as clicks, and most
 * are handed to other apps by intent. onDestroy reports the close, destroys the WebView and
 * removes both keys from their caches, so each key serves one showing.
 */
package f0.k0.J0.web.reward;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import f0.k0.J0.R;

import adcache.AdCache;
import adcontrol.AdController;
import ads.error.AdError;
import StringTable.StringDecoder;
import webcache.WebViewCache;

/**
 * Each instance owns one WebView and one AdController from onCreate to onDestroy, tied to them
 * only by the keys read from the intent.
 */
public class BerryAdxRewardPerformPage extends Activity {
    private RelativeLayout container;
    private ImageView closeButton;
    private TextView countdownView;
    private CountDownTimer countDownTimer;
    private AdController ad;
    private String adKey;
    private String webViewKey;
    private WebView webView;
    /**
     * Set once the WebView reaches progress 100, either already in initViews or later in
     * onPageFinished; it gates the countdown start and click reporting.
     */
    private boolean pageLoaded = false;
    /**
     * Set first in onDestroy so that timer and WebView callbacks arriving afterwards return
     * without touching views.
     */
    private boolean destroyed = false;
    /**
     * Becomes true only when the countdown finishes; until then, back presses with no web history
     * are swallowed.
     */
    private boolean closable = false;
    /**
     * Countdown length in milliseconds: 30000 / 1000 gives the 30 seconds shown at start.
     */
    private static final long AUTO_CLOSE_DEFAULT = 30000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a);
        try {
            // The three extras give the AdCache key, the WebViewCache key, and the URL, which is
            // used only when a new WebView must be created.
            adKey = getIntent().getStringExtra(StringDecoder.decode("", ""));
            webViewKey = getIntent().getStringExtra(StringDecoder.decode("", ""));
            String url = getIntent().getStringExtra(StringDecoder.decode("", ""));
            Context applicationContext = getApplicationContext();
            // reuse the cached WebView for this key, creating it first if it is missing
            synchronized (WebViewCache.class) {
                if (WebViewCache.webViews.get(webViewKey) == null) {
                    WebViewCache.createWebView(applicationContext, url, webViewKey);
                }
                webView = WebViewCache.webViews.get(webViewKey);
            }
            // Read under the same lock that onDestroy takes to remove the entry, so the lookup
            // does not interleave with removal.
            synchronized (AdCache.ads) {
                ad = AdCache.ads.get(adKey);
            }
            if (webView == null) {
                if (ad != null) {
                    ad.onAdShowFailed(new AdError(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
                }
                // a failed show is reported once: the page closes without an ad to report closed
                ad = null;
                finish();
                return;
            }
            // A View can have only one parent, and a cached WebView may still be attached
            // elsewhere; without this, addView in initViews would throw.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            initViews();
        } catch (Exception e) {
            // Any setup failure is reported as a show failure carrying the exception's class name
            // and message, with String.valueOf turning a null message into "null". Clearing ad
            // keeps onDestroy from also reporting a close.
            if (ad != null) {
                ad.onAdShowFailed(new AdError(e.getClass().getSimpleName(), String.valueOf(e.getMessage())));
                ad = null;
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        cancelCountdown();
        // ad is null here when the show already failed, so each ad gets either a failure report or
        // a close report, not both.
        if (ad != null) {
            ad.onAdClosed();
        }
        // Removing both cache entries makes the keys single use: a later show with the same
        // WebView key builds a new WebView through createWebView.
        synchronized (AdCache.ads) {
            AdCache.ads.remove(adKey);
        }
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.clearView();
            webView.destroy();
            webView = null;
        }
        synchronized (WebViewCache.class) {
            WebViewCache.webViews.remove(webViewKey);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web history; once none is left, it closes the page only after the
        // countdown has made it closable.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (closable) {
            super.onBackPressed();
        }
    }

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (destroyed) {
                return;
            }
            // onPageFinished can fire more than once, so the pageLoaded check adds and starts the
            // countdown view only on the first full load.
            if (view.getProgress() == 100 && !pageLoaded) {
                pageLoaded = true;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                container.addView(countdownView, params);
                startCountdown();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull WebResourceRequest request) {
            if (destroyed) {
                return super.shouldOverrideUrlLoading(view, request);
            }
            // After the page has loaded, every navigation request is reported as a click;
            // navigations before that are not counted.
            if (pageLoaded && ad != null) {
                ad.onAdClicked();
            }
            String url = request.getUrl().toString();
            try {
                // URLs with one of three prefixes are opened by another app through an intent.
                // NEW_TASK is needed because the intent starts from the application context, and
                // returning true keeps the WebView from loading the URL.
                if (url.startsWith(StringDecoder.decode("", "")) ||
                        url.startsWith(StringDecoder.decode("", "")) ||
                        url.startsWith(StringDecoder.decode("", ""))) {
                    Intent intent = new Intent(StringDecoder.decode("", ""));
                    intent.setData(Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                    return true;
                } else if (url.startsWith(StringDecoder.decode("", "")) ||
                        url.startsWith(StringDecoder.decode("", ""))) {
                    return super.shouldOverrideUrlLoading(view, request);
                } else {
                    // Other URLs are sent out only when the intent's action resolves to an
                    // exported activity; true is returned either way, so the WebView never loads
                    // them.
                    Intent intent = new Intent(StringDecoder.decode("", ""));
                    ActivityInfo activityinfo = intent.resolveActivityInfo(getApplicationContext().getPackageManager(), 0);
                    if (activityinfo != null && activityinfo.exported) {
                        intent.setData(Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(intent);
                    }
                    return true;
                }
            } catch (Throwable e) {
                // Any error while building or starting an intent drops the navigation silently.
                return true;
            }
        }
    };

    private void initViews() {
        container = findViewById(R.id.c);
        // The WebView is added first so that the countdown and close button, added later, sit on
        // top of it in the RelativeLayout.
        container.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // close button
        closeButton = new ImageView(this);
        closeButton.setImageResource(R.drawable.d);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // countdown
        countdownView = new TextView(this);
        countdownView.setPadding(0, 15, 0, 15);
        countdownView.setTextSize(12f);
        countdownView.setTextColor(getResources().getColor(R.color.b));
        countdownView.setGravity(Gravity.CENTER_HORIZONTAL);
        countdownView.setBackgroundColor(getResources().getColor(R.color.a));
        // A cached WebView may have finished loading before this page opened, and onPageFinished
        // may not fire again, so the countdown starts here in that case.
        pageLoaded = (webView.getProgress() == 100);
        if (pageLoaded) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            container.addView(countdownView, params);
            startCountdown();
        }
        // The client is attached only after pageLoaded is decided, so a later onPageFinished finds
        // the flag set and does not add the countdown view twice.
        webView.setWebViewClient(webViewClient);
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads go to whichever app handles the intent built from the URL; the WebView
                // itself downloads nothing.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(StringDecoder.decode("", ""), uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no installed app handles the download link
                }
            }
        };
        webView.setDownloadListener(downloadListener);
    }

    private void addCloseButton() {
        // The margins are raw pixels, 50 from the left and 100 from the top; the button is added
        // only once, from the timer's onFinish.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.leftMargin = 50;
        params.topMargin = 100;
        container.addView(closeButton, params);
    }

    private void cancelCountdown() {
        // Nulling the timer makes a repeated cancelCountdown call do nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void startCountdown() {
        // Cancelling an existing timer keeps two timers from ticking on the same view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The show is reported when the countdown starts, which is once the page has fully loaded,
        // not when the activity opens.
        if (ad != null) ad.onAdShown();
        countdownView.setText(getResources().getString(R.string.a, (int) (AUTO_CLOSE_DEFAULT / 1000L)));
        // Ticks come once a second, so with 30000 ms the text counts down from 30.
        countDownTimer = new CountDownTimer(AUTO_CLOSE_DEFAULT, 1000) {
            @Override
            public void onFinish() {
                if (destroyed) {
                    return;
                }
                // Hiding the countdown, setting closable and adding the close button together let
                // the user leave by back or by tapping.
                countdownView.setVisibility(View.GONE);
                closable = true;
                addCloseButton();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, so 29990 ms left shows 29.
                int second = (int) (millisUntilFinished / 1000L);
                countdownView.setText(getResources().getString(R.string.a, second));
            }
        };
        countDownTimer.start();
    }
}
