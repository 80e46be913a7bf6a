/*
 * Native ad view that passes the base view's lifecycle events and errors to an optional
 * NativeAdListener. The constructor picks a controller (the one supplied, or a new
 * DefaultNativeController when null), attaches this view's callback to it, registers it with the
 * base class, and builds the request for the placement with the chosen ad types. Loading runs
 * through onLoadRequest, which either starts the load or reports an error at once. While no
 * listener is set, events are only logged at debug level and then dropped.
 */
package ads.view;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.EnumSet;

import adtype.AdType;
import callback.NativeCallback;
import controller.DefaultNativeController;
import controller.NativeController;
import ads.error.AdError;
import ads.callback.NativeAdListener;
import logging.Logger;
import params.Args;
import request.AdRequestBuilder;
import StringTable.StringDecoder;

public class NativeAdView extends BaseAdView {
  private static final String TAG = StringDecoder.decode("", "");

  /**
   * Field initializers run before the constructor body, so the callback already exists when the
   * constructor attaches it to the controller.
   */
  private final NativeCallback callback = createCallback();
  private final NativeController controller;

  @Nullable
  private NativeAdListener listener;

  public NativeAdView(Context context, String placement) {
    // Defaults to native-only ad types and passes a null controller, so the full constructor
    // creates its own.
    this(context, placement, EnumSet.of(AdType.NATIVE), null);
  }

  public NativeAdView(Context context, String placement, @NonNull EnumSet<AdType> adTypes, NativeController controller) {
    super(context);

    // The cast that follows requires the controller, supplied or created, to be a
    // DefaultNativeController; any other NativeController makes this constructor throw
    // ClassCastException.
    this.controller = controller == null ? createController() : controller;
    ((DefaultNativeController) this.controller).setCallback(callback);
    setController(this.controller);

    AdRequestBuilder builder = new AdRequestBuilder();
    builder.setPlacement(placement);
    builder.setAdTypes(adTypes);
    setRequest(builder);
  }

  private NativeCallback createCallback() {
    return new NativeCallback() {};
  }

  private DefaultNativeController createController() {
    return new DefaultNativeController();
  }

  @Override
  public void destroy() {
  }

  @Override
  public void notifyEvent(Event event) {
    if (listener == null) {
      Logger.log(Log.DEBUG, TAG, StringDecoder.decode("","") + event);
      return;
    }

    // An event that matches none of these cases produces no listener call.
    switch (event) {
      case IMPRESSION:
        listener.onShown(this);
        break;
      case LOADED:
        listener.onLoaded(this);
        break;
      case ERROR:
        // ERROR events carry no AdError, so listeners get null here; failures with details arrive
        // through notifyError instead.
        listener.onFailed(this, null);
        break;
      case FINISH:
        listener.onClosed(this);
        break;
      case CLICKED:
        listener.onClicked(this);
        break;
    }
  }

  @Override
  public void notifyError(AdError error) {
    if (listener != null) {
      listener.onFailed(this, error);
    }
  }

  @Override
  public void onLoadRequest(@Nullable Args args) {
    // When loading is blocked, the view returns to READY and reports a failure instead of loading,
    // so the listener still gets an answer to the request.
    if (isLoadBlocked()) {
      setPhase(Phase.READY);
      notifyError(new AdError(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
    } else {
      startLoad();
    }
  }

  @Override
  public boolean isVideo() {
    return false;
  }

  @Override
  public void refresh() {
    super.refresh();
  }

  public void setListener(@Nullable NativeAdListener listener) {
    this.listener = listener;
  }
}
