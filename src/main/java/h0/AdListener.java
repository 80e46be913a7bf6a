/*
 * Each callback carries the ad's ImpressionInfo, except onError, which takes only the ad type and
 * a message.
 */
package h0;

import ads.bridge.ImpressionInfo;

/** Ad events the Unity bridge receives from app.integrity.AdManager. */
public interface AdListener {
    void onShow(ImpressionInfo ad);

    void onClose(ImpressionInfo ad);

    void onDismiss(ImpressionInfo ad);

    void onError(String adType, String message);

    void onClick(ImpressionInfo ad);

    void onComplete(ImpressionInfo ad);
}
