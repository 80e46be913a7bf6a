/*
 * A shared map from a page key to the controller that relays that page's callbacks.
 * BaseAdView.show fills it while holding the map's lock.
 */
package adcache;

import java.util.HashMap;

import adcontrol.AdController;

/** The ads being shown in a web ad page, by the key the page is started with. */
public final class AdCache {
    public static final HashMap<String, AdController> ads = new HashMap<>();

    private AdCache() {
    }
}
