/*
 * Relays a web ad page's callbacks to the BaseAdView that opened it. Shown, clicked and closed
 * become IMPRESSION, CLICKED and FINISH events. A failed show goes to notifyError with its error
 * unchanged.
 */
package adcontrol;

import ads.error.AdError;
import ads.view.BaseAdView;

/** Hands a web ad page's callbacks to the ad view it shows, as the view's events. */
public class AdController {
    private final BaseAdView view;

    public AdController(BaseAdView view) {
        this.view = view;
    }

    public void onAdShown() {
        view.notifyEvent(BaseAdView.Event.IMPRESSION);
    }

    public void onAdClicked() {
        view.notifyEvent(BaseAdView.Event.CLICKED);
    }

    /** The page has closed: the ad has run to its end. */
    public void onAdClosed() {
        view.notifyEvent(BaseAdView.Event.FINISH);
    }

    public void onAdShowFailed(AdError error) {
        view.notifyError(error);
    }
}
