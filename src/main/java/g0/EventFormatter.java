/*
 * Copies twelve ImpressionInfo getters into one flat JSONObject and returns its text.
 */
package g0;

import org.json.JSONException;
import org.json.JSONObject;

import ads.bridge.ImpressionInfo;

/** The JSON message Unity receives with an ad event. */
public final class EventFormatter {
    private EventFormatter() {
    }

    public static String format(ImpressionInfo ad) {
        JSONObject json = new JSONObject();
        try {
            json.put("network", ad.getNetwork());
            json.put("adType", ad.getAdType());
            json.put("adId", ad.getAdId());
            json.put("adSession", ad.getAdSession());
            json.put("ecpm", ad.getEcpm());
            json.put("revenue", ad.getRevenue());
            json.put("currency", ad.getCurrency());
            json.put("unitId", ad.getUnitId());
            json.put("mediation", ad.getMediation());
            json.put("thirdId", ad.getThirdId());
            json.put("showCount", ad.getShowCount());
            json.put("showTime", ad.getShowTime());
        } catch (JSONException e) {
            // JSONObject.put rejects NaN and infinite numbers, so such an ecpm or revenue surfaces
            // here as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
