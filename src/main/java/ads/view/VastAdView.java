/*
 * Video ad view for VAST requests that passes lifecycle events and errors to an optional
 * VastAdListener. The constructor attaches this view's callback to the controller, registers the
 * controller with the base class, and builds a VAST-format request for the placement, calling
 * prepare before setRequest. reset clears pendingData together with the base state. A blocked load
 * sets READY and reports an error instead of starting.
 */
package ads.view;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import callback.VastCallback;
import controller.DefaultVastController;
import controller.VastController;
import ads.error.AdError;
import format.Format;
import ads.listener.VastAdListener;
import logging.Logger;
import params.Args;
import request.AdRequestBuilder;
import StringTable.StringDecoder;

public class VastAdView extends BaseAdView {
  private static final String TAG = StringDecoder.decode("", "");

  private final VastCallback callback = new VastCallback() {};
  @Nullable
  private VastAdListener listener;
  private final VastController controller;
  @Nullable
  private Object pendingData;

  public VastAdView(Context context, String placement) {
    // The short constructor always creates a new DefaultVastController; the full constructor does
    // not replace a null controller, and its cast requires a DefaultVastController.
    this(context, placement, new DefaultVastController());
  }

  public VastAdView(Context context, String placement, VastController controller) {
    super(context);

    this.controller = controller;
    ((DefaultVastController) this.controller).setCallback(callback);
    setController(this.controller);

    AdRequestBuilder builder = new AdRequestBuilder();
    builder.setPlacement(placement);
    builder.setType(Format.VAST);
    builder.prepare();
    setRequest(builder);
  }

  @Override
  public void destroy() {
  }

  public void setListener(@Nullable VastAdListener listener) {
    this.listener = listener;
  }

  @Override
  public void refresh() {
    super.refresh();
  }

  @Override
  public boolean isVideo() {
    return true;
  }

  @Override
  public void reset() {
    super.reset();
    // Cleared after super.reset, so data held for an earlier ad does not carry into the next load.
    pendingData = null;
  }

  @Override
  public void notifyEvent(Event event) {
    if (listener == null) {
      Logger.log(Log.DEBUG, TAG, StringDecoder.decode("","") + event);
      return;
    }

    switch (event) {
      case IMPRESSION:
        listener.onShown(this);
        break;
      case LOADED:
        listener.onLoaded(this);
        break;
      case ERROR:
        // ERROR events carry no AdError, so the listener receives null; detailed errors come
        // through notifyError.
        listener.onError(this, null);
        break;
      // FINISH gives two callbacks in a fixed order: onRewarded first, then onDismissed.
      case FINISH:
        listener.onRewarded(this);
        listener.onDismissed(this);
        break;
      case CLICKED:
        listener.onClicked(this);
        break;
    }
  }

  @Override
  public void notifyError(AdError error) {
    if (listener != null) {
      listener.onError(this, error);
    }
  }

  @Override
  public void onLoadRequest(@Nullable Args args) {
    // A blocked load returns the view to READY and reports an error instead of calling startLoad.
    if (isLoadBlocked()) {
      setPhase(Phase.READY);
      notifyError(new AdError(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
    } else {
      startLoad();
    }
  }
}
