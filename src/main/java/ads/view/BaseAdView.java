/*
 * Runs one in-house ad through the phases READY, LOADING, LOADED and SHOWING. load sets LOADING
 * and calls the subclass's onLoadRequest. The protected startLoad fetches the request's address on
 * a shared background thread, retrying, and has the controller parse the reply. It then posts the
 * result to the main thread, where onReply takes the page address, network and eCPM. show proceeds
 * only from LOADED: it registers an AdController under a fresh key in AdCache, prepares a WebView
 * for the page under that key and starts the page activity, whose callbacks reach notifyEvent and
 * notifyError through that controller.
 */
package ads.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import adcache.AdCache;
import adcontrol.AdController;
import ads.error.AdError;
import app.vast.Ad;
import app.vast.Companion;
import app.vast.Creative;
import app.vast.NonLinear;
import controller.BaseController;
import f0.k0.J0.web.inter.BerryAdxInterPerformPage;
import f0.k0.J0.web.reward.BerryAdxRewardPerformPage;
import params.Args;
import request.AdRequestBuilder;
import StringTable.StringDecoder;
import webcache.WebViewCache;

/**
 * An in-house ad: {@link #load()} asks the ad server for the view's request, its controller parses
 * the VAST reply, and {@link #show(Activity)} opens the ad's page (the rewarded page for a video
 * ad, the interstitial page otherwise), whose callbacks come back as events.
 */
public abstract class BaseAdView {
  /**
   * Events handed to notifyEvent: onReply sends LOADED, and the page sends IMPRESSION, CLICKED and
   * FINISH through AdController.
   */
  public enum Event {
    IMPRESSION, LOADED, ERROR, FINISH, CLICKED
  }

  /**
   * show requires LOADED, and onReply moves the phase to LOADED or back to READY. SHOWING is left
   * only through reset or a subclass's setPhase.
   */
  public enum Phase {
    READY, LOADING, LOADED, SHOWING
  }

  /**
   * One daemon thread is shared by every view, so the loads of all ads run one after another and
   * never keep the process alive.
   */
  private static final ExecutorService LOADER = Executors.newSingleThreadExecutor(runnable -> {
    Thread thread = new Thread(runnable);
    thread.setDaemon(true);
    return thread;
  });

  private final Context context;
  /**
   * Posts finished loads back to the main thread, so onReply and the listener callbacks it
   * triggers run there.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private AdRequestBuilder request;
  private BaseController controller;
  private Phase phase = Phase.READY;
  private int retryCount;
  private int position;
  /**
   * Set by onReply from the parsed ad and cleared by reset. show hands it to the WebView cache and
   * to the page.
   */
  @Nullable
  private String pageUrl;
  @Nullable
  private String networkName;
  /**
   * Taken from the ad's "ecpm" extension. It is 0 after reset and whenever that value cannot be
   * parsed.
   */
  private double ecpm;

  public BaseAdView(Context context) {
    this.context = context;
  }

  protected void setRequest(AdRequestBuilder request) {
    this.request = request;
  }

  protected void setController(BaseController controller) {
    this.controller = controller;
  }

  protected void setPhase(Phase phase) {
    this.phase = phase;
  }

  /** Further attempts at the ad server when a request fails. */
  public void setRetryCount(int retryCount) {
    this.retryCount = retryCount;
  }

  public int getPosition() {
    return position;
  }

  /** The ad's slot, sent with the request. */
  public void setPosition(int position) {
    this.position = position;
  }

  @Nullable
  public String getNetworkName() {
    return networkName;
  }

  public double getEcpm() {
    return ecpm;
  }

  public abstract void notifyEvent(Event event);

  public abstract void notifyError(AdError error);

  public abstract void onLoadRequest(@Nullable Args args);

  public abstract boolean isVideo();

  public void destroy() {
  }

  /**
   * Clears the loaded state before loading again, so while the reload runs, or after it fails,
   * show refuses instead of opening the old page.
   */
  public void refresh() {
    reset();
    load();
  }

  /**
   * After reset, show refuses until a new load succeeds. The AdCache entry of an earlier show is
   * left as it is.
   */
  public void reset() {
    phase = Phase.READY;
    pageUrl = null;
    networkName = null;
    ecpm = 0;
  }

  /**
   * Sets LOADING and calls onLoadRequest with null args. The phase stays LOADING until onReply
   * runs or a subclass changes it.
   */
  public void load() {
    setPhase(Phase.LOADING);
    onLoadRequest(null);
  }

  /** A load cannot start while the device is offline. */
  protected boolean isLoadBlocked() {
    // A missing ConnectivityManager counts as offline too, so the check errs towards not loading.
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
    return network == null || !network.isConnected();
  }

  protected void startLoad() {
    // prepare gives the ad server address, or null when none is set. A null address fails the load
    // at once through onReply on the calling thread.
    String address = request.prepare();
    if (address == null) {
      onReply(null, new IOException("no ad server set"));
      return;
    }
    // The slot is appended as a query parameter; for example, position 2 adds position=2 to the
    // address's existing query.
    String url = Uri.parse(address).buildUpon()
        .appendQueryParameter("position", String.valueOf(position)).build().toString();
    LOADER.execute(() -> {
      Ad ad = null;
      Exception failure = null;
      // attempt runs from 0 to retryCount, so retryCount 2 allows three tries. A parse failure
      // retries like a network failure, and the last failure is reported only if no try succeeded.
      for (int attempt = 0; attempt <= retryCount; attempt++) {
        try {
          ad = controller.parse(fetch(url));
          failure = null;
          break;
        } catch (Exception e) {
          failure = e;
        }
      }
      // The results are copied into final locals so the lambda posted to the main thread can
      // capture them.
      Ad reply = ad;
      Exception error = failure;
      // Network results always reach onReply on the main thread, so the phase and the fields
      // change only there.
      handler.post(() -> onReply(reply, error));
    });
  }

  private static String fetch(String url) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    try {
      // Any status other than 200, such as 204 or 404, throws and counts as one failed attempt.
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new IOException("ad server answered " + connection.getResponseCode());
      }
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      try (InputStream in = connection.getInputStream()) {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
          body.write(buffer, 0, n);
        }
      }
      // The body is decoded as UTF-8 whatever charset the server names.
      return body.toString(StandardCharsets.UTF_8.name());
    } finally {
      // The connection is released on every path, including when the status check throws.
      connection.disconnect();
    }
  }

  private void onReply(@Nullable Ad ad, @Nullable Exception failure) {
    // A parsed ad without a page address is handled as no fill, the same as a failed load.
    pageUrl = ad == null ? null : pageOf(ad);
    if (pageUrl == null) {
      setPhase(Phase.READY);
      // An exception's class name becomes the code. For example, a 500 reply gives code
      // "IOException" with message "ad server answered 500". Without an exception the code is
      // "no_fill".
      notifyError(failure != null
          ? new AdError(failure.getClass().getSimpleName(), String.valueOf(failure.getMessage()))
          : new AdError("no_fill", "no ad with a page"));
      return;
    }
    // networkName and ecpm change only when the ad carries extensions. Otherwise they keep what
    // reset set, or the previous load's values if load ran without reset.
    if (ad.inLine.extensions != null) {
      networkName = ad.inLine.extensions.values.get("network");
      try {
        // parseDouble throws NullPointerException for a null value and NumberFormatException for
        // text such as "abc"; either leaves ecpm at 0.
        ecpm = Double.parseDouble(ad.inLine.extensions.values.get("ecpm"));
      } catch (NullPointerException | NumberFormatException e) {
        ecpm = 0;
      }
    }
    setPhase(Phase.LOADED);
    notifyEvent(Event.LOADED);
  }

  /** The address of the ad's page: the first iframe or static resource of its creatives. */
  @Nullable
  private static String pageOf(Ad ad) {
    if (ad.inLine.creatives == null) {
      return null;
    }
    // The first match in document order wins. Within each creative, companions are checked before
    // non-linear ads, and within each entry an iframe resource comes before a static one.
    for (Creative creative : ad.inLine.creatives) {
      if (creative.companions != null) {
        for (Companion companion : creative.companions) {
          if (companion.iFrameResource != null) {
            return companion.iFrameResource.text;
          }
          if (companion.staticResource != null) {
            return companion.staticResource.text;
          }
        }
      }
      if (creative.nonLinearAds != null) {
        for (NonLinear nonLinear : creative.nonLinearAds.nonLinears) {
          if (nonLinear.iFrameResource != null) {
            return nonLinear.iFrameResource.text;
          }
          if (nonLinear.staticResource != null) {
            return nonLinear.staticResource.text;
          }
        }
      }
    }
    return null;
  }

  /**
   * Opens the loaded ad's page: its controller goes to the ad cache and its page to the WebView
   * cache under one key, then the page for the ad's kind starts.
   */
  public void show(Activity activity) {
    // A view that is not LOADED, including one already SHOWING, reports not_loaded instead, so one
    // load opens at most one page.
    if (phase != Phase.LOADED) {
      notifyError(new AdError("not_loaded", "no loaded ad to show"));
      return;
    }
    setPhase(Phase.SHOWING);
    // A fresh random key per show ties this show's controller in AdCache to its WebView and its
    // page.
    String key = UUID.randomUUID().toString();
    // AdCache.ads is a plain HashMap, so writes here hold its lock.
    synchronized (AdCache.ads) {
      AdCache.ads.put(key, new AdController(this));
    }
    // The WebView is created from the application context before the page starts, under the same
    // key the page is given.
    WebViewCache.createWebView(activity.getApplicationContext(), pageUrl, key);
    Intent intent = new Intent(activity, isVideo() ? BerryAdxRewardPerformPage.class : BerryAdxInterPerformPage.class);
    // The page reads the page address, the ad key and the WebView key under hidden names. The
    // address goes first: should those names be one, the key is the value the page reads.
    intent.putExtra(StringDecoder.decode("", ""), pageUrl);
    intent.putExtra(StringDecoder.decode("", ""), key);
    intent.putExtra(StringDecoder.decode("", ""), key);
    activity.startActivity(intent);
  }
}
