/*
 * Connects a Unity game to Android-side ad, consent, remote-service and storage code. Unity calls
 * the public methods, and results return later through UnityHelper.sendUnityMessage, usually from
 * callbacks. The ad listener classes turn each ad event into a message name chosen by ad type and
 * forward it. The reward listener keeps a pending event name between reward and close. Every ad
 * method dereferences adManager, which only init assigns. The verification dialog and its
 * main-thread timeout share the adDialog, handler and timer fields.
 */
package com.dorridex.ubridge;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import app.integrity.AdManager;
import app.integrity.PermissionPrompter;
import app.integrity.PrivacyConsent;
import app.integrity.ServiceWrapper;
import app.integrity.StatusListener;

import app.analytics.EventQueue;

import app.dorvebex.UnityHelper;

import ads.bridge.ImpressionInfo;

import r0.AdDialog;

import StringTable.StringDecoder;

import h0.AdListener;
import h0.RewardAdListener;

import g0.EventFormatter;

import app.thread.ThreadHelper;

import app.data.CloudParams;
import app.data.LocalStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FutureDorveBex {
    /**
     * Computed once when the class is loaded, so every instance sees the same value.
     */
    private final static String constantString = StringDecoder.decode("", "");

    /**
     * Forwards privacy-consent callbacks to Unity. onStateChanged sends one of two payloads
     * depending on isReady, and onMessage passes the message text through unchanged.
     */
    private static class InitListenerImpl implements StatusListener {
        @Override
        public void onStateChanged(boolean isReady) {
            UnityHelper.sendUnityMessage(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    isReady ? StringDecoder.decode("", ""): StringDecoder.decode("", ""));
        }

        @Override
        public void onMessage(String message) {
            UnityHelper.sendUnityMessage(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    message);
        }
    }

    // region 广告相关
    private AdManager adManager;

    // 加载激励视频回调
    private class RewardCallback extends AdCallback implements RewardAdListener {
        /**
         * Holds what the next close event reports. onReward overwrites it and onClose sends it and
         * then restores the initial value. A close therefore reports whatever the most recent
         * onReward stored since the previous close.
         */
        private String pendingEventName = StringDecoder.decode("", "");
        @Override
        public void onClose(ImpressionInfo ad) {
            // This class overrides onClose, so a reward close skips AdCallback's type mapping and
            // sends only the pending name.
            UnityHelper.sendUnityMessage(StringDecoder.decode("", ""), StringDecoder.decode("", ""), pendingEventName);
            // Resetting here keeps a reward from one showing from leaking into the close of the
            // next showing, which has no reward.
            pendingEventName = StringDecoder.decode("", "");
        }

        @Override
        public void onReward(ImpressionInfo ad) {
            // The pending name is updated before the report so that a close arriving afterwards
            // sees the reward state.
            pendingEventName = StringDecoder.decode("", "");
            String message = EventFormatter.format(ad);
            reportEvent(StringDecoder.decode("", ""), message);
        }
        
        private void reportEvent(String eventName, String event) {
            // Only onReward uses this helper. The other events inherited from AdCallback still go
            // through the type-mapping paths.
            UnityHelper.sendUnityMessage(StringDecoder.decode("", ""), eventName, event);
        }
    }

    // 加载广告回调
    private class AdCallback implements AdListener {
        /**
         * Runs two steps. The first switch filters by the string hash and confirms with equals, so
         * a different type that happens to share a hash still ends at index -1. The second switch
         * picks the message name, and an unknown type sends an empty name. Certain types also show
         * a toast, and one type preloads a reward ad and a native ad. Finally the formatted
         * impression goes to Unity and a show report goes to the service, with its asynchronous
         * result forwarded as well.
         */
        @Override
        public void onShow(ImpressionInfo ad) {
            // getAdType must not return null, because calling hashCode on null throws a
            // NullPointerException before any matching happens.
            String adType = ad.getAdType();
            // 按广告类型的哈希值分派
            int index = -1;
            switch (adType.hashCode()) {
                case -1396342996:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 0;
                    }
                    break;
                case -934326481:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 4;
                    }
                    break;
                case 100361436:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 1;
                    }
                    break;
                case 630249378:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 3;
                    }
                    break;
                case 1751101044:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 2;
                    }
                    break;
                default:
                    break;
            }
            String name;
            switch (index) {
                case 0:
                    name = StringDecoder.decode("", "");
                    break;

                case 1:
                    name = StringDecoder.decode("", "");
                    ToastUtils.showShort(R.string.stringResourceFirst);
                    break;

                case 2:
                case 3:
                    name = StringDecoder.decode("", "");
                    break;

                case 4:
                    name = StringDecoder.decode("", "");
                    ToastUtils.showShort(R.string.stringResourceSecond);
                    // Depends on adManager having been set by init. loadReward also creates and
                    // registers the shared reward listener on its first call.
                    loadReward(StringDecoder.decode("", ""));
                    loadNative(StringDecoder.decode("", ""));
                    break;

                default:
                    name = "";
                    break;
            }
            String message = EventFormatter.format(ad);
            UnityHelper.sendUnityMessage(StringDecoder.decode("", ""), name, message);

            // The report result arrives later in the lambda and becomes a separate Unity message
            // from the show event above.
            ServiceWrapper.adShowReport(ad, result -> {
                UnityHelper.sendUnityMessage(StringDecoder.decode("", ""), StringDecoder.decode("", ""), result);
            });
        }

        /**
         * Uses the same type-to-index mapping as onShow but sends an empty payload instead of
         * formatted impression data.
         */
        @Override
        public void onClose(ImpressionInfo ad) {
            String adType = ad.getAdType();
            int index = -1;
            switch (adType.hashCode()) {
                case -1396342996:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 0;
                    }
                    break;
                case -934326481:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 4;
                    }
                    break;
                case 100361436:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 1;
                    }
                    break;
                case 630249378:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 3;
                    }
                    break;
                case 1751101044:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 2;
                    }
                    break;
                default:
                    break;
            }
            String name;
            switch (index) {
                case 0:
                    name = StringDecoder.decode("", "");
                    break;

                case 1:
                    name = StringDecoder.decode("", "");
                    break;

                case 2:
                case 3:
                    name = StringDecoder.decode("", "");
                    break;

                case 4:
                    name = StringDecoder.decode("", "");
                    break;
                
                default:
                    name = "";
                    break;
            }
            UnityHelper.sendUnityMessage(StringDecoder.decode("", ""), name, "");
        }

        /**
         * The last two hash cases swap indices 2 and 3 compared with onShow, which has no effect
         * because both indices share one branch.
         */
        @Override
        public void onDismiss(ImpressionInfo ad) {
            String adType = ad.getAdType();
            int index = -1;
            switch (adType.hashCode()) {
                case -1396342996:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 0;
                    }
                    break;
                case -934326481:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 4;
                    }
                    break;
                case 100361436:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 1;
                    }
                    break;
                case 630249378:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 2;
                    }
                    break;
                case 1751101044:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 3;
                    }
                    break;
                default:
                    break;
            }
            String name;
            switch (index) {
                case 0:
                    name = StringDecoder.decode("", "");
                    break;

                case 1:
                    name = StringDecoder.decode("", "");
                    break;

                case 2:
                case 3:
                    name = StringDecoder.decode("", "");
                    break;

                case 4:
                    name = StringDecoder.decode("", "");
                    // For this type an extra message goes out before the common dismiss message,
                    // so Unity receives two messages for one dismiss.
                    UnityHelper.sendUnityMessage(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));
                    break;
                
                default:
                    name = "";
                    break;
            }
            UnityHelper.sendUnityMessage(StringDecoder.decode("", ""), name, "");
        }

        /**
         * Receives the type string directly instead of an impression, and its numbering differs
         * from the other handlers. The type that is index 4 elsewhere is index 3 here, and two
         * types collapse into index 2. Keep this in mind when adding a type.
         */
        @Override
        public void onError(String adType, String message) {
            int index = -1;
            switch (adType.hashCode()) {
                case -1396342996:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 0;
                    }
                    break;
                case -934326481:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 3;
                    }
                    break;
                case 100361436:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 1;
                    }
                    break;
                case 630249378:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 2;
                    }
                    break;
                case 1751101044:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 2;
                    }
                    break;
                default:
                    break;
            }
            String name;
            switch (index) {
                case 0:
                    name = StringDecoder.decode("", "");
                    break;

                case 1:
                    name = StringDecoder.decode("", "");
                    break;

                case 2:
                    name = StringDecoder.decode("", "");
                    break;

                case 3: {
                    name = StringDecoder.decode("", "");
                    String messageToShow;
                    // The comparison calls equals on the constant, so a null message takes the
                    // else branch instead of throwing.
                    if (StringDecoder.decode("", "").equals(message)) {
                        messageToShow = StringDecoder.decode("", "");
                    } else {
                        messageToShow = StringDecoder.decode("", "");
                    }
                    UnityHelper.sendUnityMessage(StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""), messageToShow);
                    break;
                }

                default:
                    name = "";
                    break;
            }
            UnityHelper.sendUnityMessage(StringDecoder.decode("", ""), name, "");
        }

        /**
         * Mirrors onShow without the toasts or preloading, and sends a click report instead of a
         * show report.
         */
        @Override
        public void onClick(ImpressionInfo ad) {
            String adType = ad.getAdType();
            int index = -1;
            switch (adType.hashCode()) {
                case -1396342996:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 0;
                    }
                    break;
                case -934326481:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 4;
                    }
                    break;
                case 100361436:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 1;
                    }
                    break;
                case 630249378:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 3;
                    }
                    break;
                case 1751101044:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 2;
                    }
                    break;
                default:
                    break;
            }
            String name;
            switch (index) {
                case 0:
                    name = StringDecoder.decode("", "");
                    break;

                case 1:
                    name = StringDecoder.decode("", "");
                    break;

                case 2:
                case 3:
                    name = StringDecoder.decode("", "");
                    break;

                case 4:
                    name = StringDecoder.decode("", "");
                    break;
                
                default:
                    name = "";
                    break;
            }
            String message = EventFormatter.format(ad);
            UnityHelper.sendUnityMessage(StringDecoder.decode("", ""), name, message);

            ServiceWrapper.adClickReport(ad, result -> {
                UnityHelper.sendUnityMessage(StringDecoder.decode("", ""), StringDecoder.decode("", ""), result);
            });
        }

        /**
         * Follows the onClose pattern, with a completion event that sends an empty payload.
         */
        @Override
        public void onComplete(ImpressionInfo ad) {
            String adType = ad.getAdType();
            int index = -1;
            switch (adType.hashCode()) {
                case -1396342996:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 0;
                    }
                    break;
                case -934326481:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 4;
                    }
                    break;
                case 100361436:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 1;
                    }
                    break;
                case 630249378:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 3;
                    }
                    break;
                case 1751101044:
                    if (adType.equals(StringDecoder.decode("", ""))) {
                        index = 2;
                    }
                    break;
                default:
                    break;
            }
            String name;
            switch (index) {
                case 0:
                    name = StringDecoder.decode("", "");
                    break;

                case 1:
                    name = StringDecoder.decode("", "");
                    break;

                case 2:
                case 3:
                    name = StringDecoder.decode("", "");
                    break;

                case 4:
                    name = StringDecoder.decode("", "");
                    break;
                
                default:
                    name = "";
                    break;
            }
            UnityHelper.sendUnityMessage(StringDecoder.decode("", ""), name, "");
        }
    }

    // endregion

    private static void sendUserInfo(String sceneName, String data) {
        // The seven send helpers below share this shape. They combine data with the scene name,
        // substitute an empty string when the result is null, and send the result under a fixed
        // target and method pair.
        String message = UnityHelper.withScene(data, sceneName);
        UnityHelper.sendUnityMessage(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                message != null ? message : "");
    }

    private static void sendGoodsResult(String sceneName, String data) {
        String message = UnityHelper.withScene(data, sceneName);
        UnityHelper.sendUnityMessage(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                message != null ? message : "");
    }

    private static void sendGoodsNewResult(String sceneName, String data) {
        String message = UnityHelper.withScene(data, sceneName);
        UnityHelper.sendUnityMessage(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                message != null ? message : "");
    }

    private static void sendSlotsResult(String sceneName, String data) {
        String message = UnityHelper.withScene(data, sceneName);
        UnityHelper.sendUnityMessage(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                message != null ? message : "");
    }

    private static void sendPiggyBankGoods(String sceneName, String data) {
        String message = UnityHelper.withScene(data, sceneName);
        UnityHelper.sendUnityMessage(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                message != null ? message : "");
    }

    private static void sendWithdrawList(String sceneName, String data) {
        String message = UnityHelper.withScene(data, sceneName);
        UnityHelper.sendUnityMessage(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                message != null ? message : "");
    }

    private static void sendCoinRewardResult(String sceneName, String data) {
        String message = UnityHelper.withScene(data, sceneName);
        UnityHelper.sendUnityMessage(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                message != null ? message : "");
    }

    public void showTools() {
    }

    public void quitApp() {
        // Finishes the activity UnityHelper currently returns rather than exiting the process.
        UnityHelper.getActivity().finish();
    }

    public String getGameConfigParam(String key) {
        // Returns whatever the store holds for the raw key that Unity passes in.
        return UnityHelper.getStoredValue(key);
    }

    public String getFruitWeightDic() {
        String key = StringDecoder.decode("", "");
        return UnityHelper.getStoredValue(key);
    }

    public String getFruitScaleDic() {
        String key = StringDecoder.decode("", "");
        return UnityHelper.getStoredValue(key);
    }

    public void resetAddition() {
        // Records the current epoch time in milliseconds, so readers of this key see when the
        // reset happened.
        LocalStorage.put(StringDecoder.decode("", ""), System.currentTimeMillis());
    }

    public void setRemainingTime(long time) {
        System.currentTimeMillis();
        // Stores the caller's value as given, with no conversion to an absolute time.
        LocalStorage.put(StringDecoder.decode("", ""), time);
    }

    /**
     * Call this before any ad method. adManager is assigned last, so an ad call made before init
     * finishes finds it null. The consent listener is set first so consent state changes reach
     * Unity from the start. Pushed config values and fetched online parameters go to Unity through
     * two different helpers.
     */
    public void init(String appKey, String appId, String version) {
        PrivacyConsent.setListener(new InitListenerImpl());

        ServiceWrapper service = ServiceWrapper.INSTANCE;
        service.setListener(params -> {
            sendConfigValue(params);
        });
        service.fetchBlocking(params -> {
            sendOnlineParam(params);
        });

        adManager = AdManager.getInstance();
    }

    /**
     * Substitutes an empty string for null. sendOnlineParam below passes its message through as
     * is.
     */
    private static void sendConfigValue(String message) {
        UnityHelper.sendUnityMessage(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                message != null ? message : "");
    }

    private static void sendOnlineParam(String message) {
        UnityHelper.sendUnityMessage(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                    message);
    }

    public String getVersionName() {
        return UnityHelper.getVersionName(Utils.getApp());
    }

    public int getVersionCode() {
        return UnityHelper.getVersionCode(Utils.getApp());
    }

// region 广告相关
    /**
     * 加载广告
     */
    public void loadReward(String sceneName) {
        // Creates a single RewardCallback on first use and registers it once. Later loads reuse
        // it, so its pending event name survives across loads.
        if (rewardCallback == null) {
            rewardCallback = new RewardCallback();
            adManager.setRewardListener(rewardCallback);
        }
        adManager.loadReward(UnityHelper.getActivity(), sceneName);
    }


    public void loadInterstitial(String sceneName) {
        // Registers a new AdCallback on every call. Only the activity reaches loadInterstitial;
        // sceneName is not passed on.
        adManager.setInterstitialListener(new AdCallback());
        adManager.loadInterstitial(UnityHelper.getActivity());
    }

    public void loadNative(String sceneName) {
        adManager.setNativeListener(new AdCallback());
        adManager.loadNative(UnityHelper.getActivity(), sceneName);
        // Runs after loadNative with the same scene name, so the native ad is prepared for that
        // scene.
        adManager.prepareNative(sceneName);
    }

    /**
     * 加载横幅广告
     */
    public void loadBanner(int type, String sceneName, String size) {
        adManager.setBannerListener(new AdCallback());
        // Integer.parseInt throws NumberFormatException if size is not a decimal integer, and that
        // happens before loadBanner runs. The same size goes to initBanner parsed and to
        // loadBanner as the original string.
        adManager.initBanner(UnityHelper.getActivity(), sceneName, Integer.parseInt(size));
        adManager.loadBanner(UnityHelper.getActivity(), type, sceneName, size);
    }

    /**
     * 显示广告
     */

    public void showReward(String sceneName) {
        adManager.showReward(UnityHelper.getActivity(), sceneName);
    }

    public boolean isReady(String sceneName) {
        // Returns the manager's single reward readiness flag. sceneName does not affect the
        // answer.
        return adManager.isRewardReady();
    }

    /**
     * Stays null until the first loadReward call and is then shared by all reward loads.
     */
    private RewardCallback rewardCallback;

    public void showInterstitial(String sceneName) {
        adManager.showInterstitial(UnityHelper.getActivity(), sceneName);
    }

    public boolean isReadyInterstitial(String sceneName) {
        return adManager.isInterstitialReady();
    }

    public void showNative(String sceneName, float x, float y, float w, float h) {
        // Posts to the main thread and returns right away, so the ad is not yet visible when this
        // method returns.
        ThreadHelper.runOnMain(() -> showNativeAd(sceneName, x, y, w, h));
    }

    public boolean isReadyNative(String sceneName) {
        return adManager.isNativeReady();
    }

    public void hideNative() {
        // Hiding is posted to the main thread in the same way as showing, so the two run in the
        // order they were requested.
        ThreadHelper.runOnMain(this::hideNativeAd);
    }

    public void showBanner(String sceneName) {
        adManager.showBanner(UnityHelper.getActivity(), sceneName);
    }

    public void hideBanner() {
        adManager.hideBanner(UnityHelper.getActivity());
    }

    public void destroyBanner() {
        adManager.destroyBanner();
    }

    public boolean isReadyBanner(String sceneName) {
        return adManager.isBannerReady(UnityHelper.getActivity(), sceneName);
    }

    public void enterMainPage() {
        // Reports the first launch before the permission prompt decides whether it is due.
        PermissionPrompter.reportFirstLaunch();
        PermissionPrompter.promptPermissionIfDue(UnityHelper.getActivity());
    }

    public void firstWithDrawSucc() {
        // Requests notification permission from the current activity when Unity signals a first
        // successful withdrawal.
        PermissionPrompter.requestNotificationPermission(UnityHelper.getActivity());
    }

    public void launchReviewFlow() {
        UnityHelper.requestReview(UnityHelper.getActivity());
    }

    /**
     * The dialog, the timeout handler and the timer are written and read only by main-thread code:
     * the posted dialog builder, its callbacks and the handler.
     */
    private AdDialog adDialog = null;
    private Handler handler = null;
    private CountDownTimer timer = null;

    /**
     * 显示验证弹窗
     */
    public void showVerify() {
        // When the throttle check is true, the request is dropped and no dialog or timeout is
        // created.
        if (UnityHelper.isThrottled()) {
            return;
        }
        ThreadHelper.runOnMain(this::showVerifyDialog);
    }

    public void clickCR(String message) {
        List<String> messages = new ArrayList<>();
        // Wraps the single message in a one-element list, which is the form clickAcReport takes.
        messages.add(message);
        ServiceWrapper.clickAcReport(messages);
    }

    public void coinReward(String code, String trace, double price, String item, int num, int days, String sceneName) {
        // sceneName is captured by the lambda, so the asynchronous result is tagged with the scene
        // that started the request.
        ServiceWrapper.coinReward(
                code,
                trace,
                price,
                item,
                num,
                days,
                result -> sendCoinRewardResult(sceneName, result)
        );
    }

// endregion

    public void adSwitch(String msg) {
        // Consent is true only when msg equals the decoded constant. Objects.equals makes a null
        // msg count as false.
        PrivacyConsent.setConsent(Objects.equals(msg, StringDecoder.decode("", "")), false, StringDecoder.decode("", ""));
    }

    /**
     * 提现
     */
    public void withDraw(int appExchangeId, String orderId, String num, String currency, String remaining, String userId, String sceneName) {
        ServiceWrapper.withDraw(
                appExchangeId,
                orderId,
                num,
                currency,
                remaining,
                userId,
                result -> handleWithdrawResult(sceneName, result)
        );
    }

    private static void handleWithdrawResult(String sceneName, String result) {
        // A null result removes the stored entry and sends an empty payload with no scene
        // attached. A non-null result is stored only when it carries no error code. It is
        // forwarded with its scene either way, so errors reach Unity without replacing the last
        // stored result.
        if (result == null) {
            LocalStorage.remove(StringDecoder.decode("", ""));

            UnityHelper.sendUnityMessage(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    ""
            );
            return;
        }
        if (!ServiceWrapper.INSTANCE.hasErrorCode(result)) {
            LocalStorage.put(StringDecoder.decode("", ""), result);
        }
        String message = UnityHelper.withScene(result, sceneName);
        UnityHelper.sendUnityMessage(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                message
        );
    }

    /**
     * @param eventName 事件名
     * @param msg       事件内容
     */
    public void dataReport(String eventName, String msg) {
        // Passes both strings to the service unchanged, without validating them.
        ServiceWrapper.dataReport(eventName, msg);
    }

    public void piggyBankGoods(String sceneName) {
        // 查询钱罐子
        ServiceWrapper.piggyBankGoods(result -> {
            // Arrives asynchronously, possibly after Unity has changed scene, which is why the
            // scene name travels with the result.
            sendPiggyBankGoods(sceneName, result);
        });
    }

    /**
     *
     * 查询提现列表结果
     *
     */
    public void queryWithdrawList(String sceneName) {
        // 查询提现列表
        ServiceWrapper.queryWithdrawList(
                result  -> sendWithdrawList(sceneName, result)
        );
    }

    public void queryGoods(String sceneName) {
        // queryGoods and queryGoodsNew call different service methods and report under different
        // message names, so Unity can tell the two results apart.
        ServiceWrapper.queryGoods(result -> {
            sendGoodsResult(sceneName, result);
        });
    }

    public void queryGoodsNew(String sceneName) {
        ServiceWrapper.queryGoodsNew(result -> {
            sendGoodsNewResult(sceneName, result);
        });
    }

    public void querySlots(String msg, String sceneName) {
        // msg goes to the service as the request, while sceneName only tags the reply.
        ServiceWrapper.querySlots(msg, result -> {
            sendSlotsResult(sceneName, result);
        });
    }

    public void queryUserInfo(String sceneName) {
        // Follows the query pattern above and reports through sendUserInfo.
        ServiceWrapper.queryUserInfo(result -> {
            sendUserInfo(sceneName, result);
        });
    }

    public void recordEvent(String type, String message) {
        // message must be a JSON array of objects. Each element is tracked separately under the
        // same type. For [{"a":1},5], the first object is tracked, then getJSONObject on the
        // number throws, and the catch ends the loop. Elements tracked before a failure stay
        // tracked.
        try {
            JSONArray arr = new JSONArray(message);
            for (int i = 0; i < arr.length(); i++) {
                String json = arr.getJSONObject(i).toString();
                Map<String, Object> map = UnityHelper.parseJsonMap(json);
                EventQueue.INSTANCE.track(type, map);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public String getCloudParam(String key) {
        // A null or empty key returns an empty string without querying CloudParams.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // For a key that passes the prefix test, everything up to and including the first
        // underscore anywhere in the key is removed. x_y_z becomes y_z. A key whose first
        // underscore is its last character is left unchanged, because nothing would follow it.
        if (key.startsWith(StringDecoder.decode("", ""))) {
            int index = key.indexOf('_');
            if (index != -1 && index + 1 < key.length()) {
                key = key.substring(index + 1);
            }
        }
        return CloudParams.INSTANCE.getParam(key);
    }

    public boolean release() {
        // Does no cleanup and reports success on every call.
        return true;
    }

    public void toast(String msg) {
        ToastUtils.showShort(msg);
    }

    public String queryAppStartResult() {
        // Each of these three getters reads a single stored entry, so they reflect the most recent
        // write rather than a new request.
        return LocalStorage.readAppStart(StringDecoder.decode("", ""));
    }

    public String queryWithDrawResult() {
        return LocalStorage.readString(StringDecoder.decode("", ""));
    }

    public String registerOrLogin() {
        return LocalStorage.readString(StringDecoder.decode("", ""));
    }

    private void showVerifyDialog() {
        // The pending timeout is cancelled and any dialog already showing is dismissed first. At
        // most one dialog and one countdown are active at a time.
        cancelTimeout();
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
        }
        adDialog = new AdDialog(UnityHelper.getActivity(), new AdDialog.DialogCallback() {
            @Override
            public void onVerify() {
                // Verification is requested with three empty arguments. A null reply is replaced
                // with an error JSON. The dialog stays open here; only onSuccess, onFailure or the
                // timeout close it.
                ServiceWrapper.verifyAuth(
                    "",
                    "",
                    "",
                        message -> {
                        UnityHelper.sendUnityMessage(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            message != null ? message : buildErrorJson(StringDecoder.decode("", ""))
                        );
                    }
                );
                cancelTimeout();
            }

            @Override
            public void onSuccess(@Nullable String message) {
                // 验证结果通知 Unity
                String resultMessage = message != null ? message : buildErrorJson(StringDecoder.decode("", ""));
                UnityHelper.sendUnityMessage(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        resultMessage
                );
                // Uses the field, which by then points to this dialog because a newer dialog is
                // only created through showVerifyDialog, and that path dismisses the old one
                // first.
                adDialog.dismiss();
                cancelTimeout();
            }

            @Override
            public void onFailure(@Nullable String errorMessage) {
                // 验证失败通知 Unity
                String failureMessage = buildErrorJson(errorMessage);
                UnityHelper.sendUnityMessage(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        failureMessage
                );
                adDialog.dismiss();
                cancelTimeout();
            }
        });
        Window window = adDialog.getWindow();
        // 随机决定弹窗位于顶部、默认位置或底部
        int position = new Random().nextInt(12);
        if (window != null) {
            int offY = SizeUtils.dp2px(44f);
            boolean flag;
            if (position <= 4) {
                window.setGravity(Gravity.TOP);
                flag = true;
            } else if (position < 7) {
                flag = false;
            } else {
                window.setGravity(Gravity.BOTTOM);
                offY = SizeUtils.dp2px(20f);
                flag = true;
            }
            if (flag) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // A quarter of the screen height is the upper bound of the offset. At least offY
                // plus... no: the quarter must be at least offY, or nextInt receives a value below
                // 1 and throws IllegalArgumentException.
                int height = ScreenUtils.getScreenHeight() / 4;
                // 在 offY 与 height 之间随机取纵向偏移
                lp.y = new Random().nextInt(height - offY + 1) + offY;
                window.setAttributes(lp);
            }
        }
        adDialog.show();
        // The countdown starts only after show, so its three minutes measure how long the dialog
        // has been visible.
        startTimeout();
    }

    private void startTimeout() {
        // Creates a new handler on the main looper each time. cancelTimeout clears messages only
        // on the current handler, which is why showVerifyDialog cancels before this replaces the
        // field.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // On timeout, verification is still requested and its result or an error JSON goes
                // to Unity, so Unity gets a reply even when the user never acts.
                ServiceWrapper.verifyAuth(
                    "",
                    "",
                    "",
                        (message) -> {
                        String resultMessage = message != null ? message : buildErrorJson(StringDecoder.decode("", ""));
                        UnityHelper.sendUnityMessage(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""),
                            resultMessage
                        );
                    }
                );
                // 超时关闭弹窗
                if (adDialog != null) {
                    adDialog.dismiss();
                }
            }
        };
        // The delay is 180 times 1000 ms, which is 180000 ms or three minutes. The message code 0
        // is what cancelTimeout removes.
        handler.sendEmptyMessageDelayed(0, 180 * 1000L);
    }

    private void cancelTimeout() {
        if (timer != null) {
            // Clearing the field after cancelling means a later call skips the timer check.
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            // Removes only code-0 messages that are still pending. A timeout that has already
            // fired cannot be undone.
            handler.removeMessages(0);
        }
    }

    private String buildErrorJson(String message) {
        // Builds a two-field object whose first value is always 0 and whose second is the message.
        // With a null message, JSONObject.put drops the second key, so the output has only the
        // first field.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode("", ""), 0);
            jsonObject.put(StringDecoder.decode("", ""), message);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jsonObject.toString();
    }

    private void showNativeAd(String unitName, float x, float y, float width, float height) {
     // Runs on the main thread because showNative posts it there. The coordinates and size are
     // passed through as floats.
     adManager.showNative(UnityHelper.getActivity(), unitName, x, y, width, height);
    }

    private void hideNativeAd() {
     // Reached only through hideNative, which posts it to the main thread.
     adManager.hideNative();
    }
}
