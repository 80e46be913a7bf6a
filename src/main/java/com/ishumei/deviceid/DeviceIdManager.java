/*
 * Obtains a server-issued device id, caches it and hands it to waiting callers through a single
 * shared instance. requestDeviceId either answers from the cache or queues the callback and runs
 * fetchTask on a new thread. responseHandler judges the reply: on success parseResponse stores the
 * id and drains the queue, and on final failure it maps the error code and drains the queue with a
 * fallback id from getDeviceId. refresh starts pollTask, which re-queues itself up to the
 * configured retry limit before running fetchTask. RequestTask.deviceId, DeviceIdCache and the
 * callback queue are shared across these paths.
 */
package com.ishumei.deviceid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.ishumei.appsignature.AppSignature;
import com.ishumei.cache.ConfigCache;
import com.ishumei.cache.ErrorReporter;
import com.ishumei.cache.RemoteConfig;
import com.ishumei.cache.limits.RetryLimits;
import com.ishumei.cache.recorder.DeviceInfoRecorder;
import com.ishumei.network.Encryptor;
import com.ishumei.network.RequestSignature;
import com.ishumei.network.request.EncryptedRequest;
import com.ishumei.network.request.ResponseCallback;
import com.ishumei.scheduler.Scheduler;
import com.ishumei.scheduler.Task;
import com.ishumei.smantifraud.SmAntiFraud;
import com.ishumei.util.Codec;
import com.ishumei.util.StringUtils;
import com.ishumei.deviceid.SdkCore.RequestTask;

import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import StringTable.StringDecoder;

public class DeviceIdManager implements RequestTask.FlagsProvider, RequestTask.ConfigProvider {
    /**
     * Counts pollTask runs since the last fetch; it is reset to 0 just before fetchTask runs.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * Targets for onError's code mapping: 0 or 1 becomes -1, 2 or 3 becomes -2, and every other
     * code, including 1100 after a failed parse, becomes -3.
     */
    private static final int CODE_UNKNOWN = -1;
    private static final int CODE_NETWORK_ERROR = -2;
    private static final int CODE_SERVER_ERROR = -3;
    /**
     * Built in the constructor with this manager as both providers; both requestDeviceId and
     * pollTask execute it.
     */
    private RequestTask fetchTask;
    private static final String DEFAULT_TAG = StringDecoder.decode("", "");
    private Task pollTask = new Task(true, 1) {
        @Override
        public final void run() {
            try {
                RemoteConfig config = ConfigCache.getInstance().getConfig();
                // Polling happens only with a config, a positive retry limit and no tampering;
                // with limit 3, runs 1 to 3 re-queue, and run 4 (count 4 > 3) falls through to the
                // fetch.
                if (config != null && config.getRetryLimit() > 0 && !AppSignature.isTampered()) {
                    // 进行轮询
                    int count = retryCount.incrementAndGet();
                    if (count <= config.getRetryLimit()) {
                        Scheduler.getInstance().schedule(this, 1, 1000L, false);
                        return;
                    }
                }
                retryCount.set(0);
                // The config is refreshed before fetching, so the request uses the latest remote
                // settings.
                if (SmAntiFraud.smOption.shouldRefreshConfig()) {
                    ConfigCache.getInstance().refreshConfig();
                }
                // Any exception here is swallowed, so a throwing fetch is not retried by this
                // task.
                fetchTask.execute();
            } catch (Exception e) {
                // ignore
            }

        }
    };

    private static int lastErrorCode = -4;
    private ResponseCallback responseHandler;
    /**
     * A concurrent queue, because callers add callbacks on their own threads while responses drain
     * it on the request thread.
     */
    private final Queue<SmAntiFraud.IDeviceIdCallback> deviceIdCallbacks = new ConcurrentLinkedQueue<>();


    private static void applyLimits(JSONObject jResp) {
        // Missing keys default to -1, and RetryLimits is changed only when both values are
        // non-negative; note that the limit is passed first and the interval second.
        int retryInterval = jResp.optInt(StringDecoder.decode("", ""), -1);
        int retryLimit = jResp.optInt(StringDecoder.decode("", ""), -1);
        if ((retryInterval >= 0) && retryLimit >= 0) {
            RetryLimits.getInstance().setLimits(retryLimit, retryInterval);
        }
    }

    public final void requestDeviceId(final SmAntiFraud.IDeviceIdCallback callback,
                                      boolean forceFetch) {
        // A cached package id answers at once unless forceFetch is set.
        if (!forceFetch && !TextUtils.isEmpty(DeviceIdCache.getInstance().getPackageId())) {
            callback.onResult(getDeviceId());
            return;
        }
        // The callback is queued before the fetch starts, so whichever response arrives first
        // drains it together with callbacks from any other concurrent requests.
        deviceIdCallbacks.add(callback);
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceIdManager.this.fetchTask.execute();
            }
        }).start();
    }

    public static DeviceIdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DeviceIdManager() {
        responseHandler = new ResponseCallback<Object>(true, 2) {
            @Override
            public final void onResponse(String response) {
                try {
                    JSONObject jsonResp = new JSONObject(response);
                    int errorCode = jsonResp.getInt(StringDecoder.decode("", ""));
                    // 1100 is the only code treated as success; any other code goes through
                    // onError with the server's code.
                    if (errorCode != 1100) {
                        onError("", errorCode);
                        return;
                    }
                    // A disabled encryptor reports -3 and returns without draining the callback
                    // queue.
                    if (this.encryptor.disabled) {
                        SmAntiFraud.getServerIdCallback().onError(-3);
                        return;
                    }
                    if (!DeviceIdManager.this.parseResponse(jsonResp)) {
                        // A reply with code 1100 but no usable id still fails, and onError maps
                        // 1100 to -3.
                        onError("", errorCode);
                    }
                } catch (Exception e) {
                    // ignore
                }

            }

            @Override
            public final boolean onError(String message, int errorCode) {
                // For code 1902 the body is rebuilt only if another attempt remains: with
                // maxAttempts 3 and attempts 1, 1 + 1 < 3 rebuilds.
                if (errorCode == 1902) {
                    EncryptedRequest encryptor = this.encryptor;
                    if (encryptor.attempts + 1 < encryptor.maxAttempts) {
                        boolean debug = SmAntiFraud.smOption.isDebug();
                        int bypass = debug ? 1 : 0;
                        String signup = InfoBuilder.getInstance().build(bypass);
                        encryptor.bytes = signup.getBytes();
                    }
                }
                // Final-failure handling runs only when the base handler returns true.
                boolean success = super.onError(message, errorCode);
                if (success) {
                    // Records the last request body with its tag before notifying listeners.
                    DeviceInfoRecorder.getInstance().record(new String(this.encryptor.bytes), this.encryptor.tag);

                    if (SmAntiFraud.getServerIdCallback() != null) {
                        if (errorCode == 0 || errorCode == 1) {
                            errorCode = CODE_UNKNOWN;
                        } else if (errorCode == 2 || errorCode == 3) {
                            errorCode = CODE_NETWORK_ERROR;
                        } else {
                            errorCode = CODE_SERVER_ERROR;
                        }

                        SmAntiFraud.getServerIdCallback().onError(errorCode);
                    }
                    // Waiting callers still get an answer, namely getDeviceId's fallback value.
                    deliverDeviceId();
                }
                return success;
            }
        };
        fetchTask = new RequestTask(this, this, true, 1,
                responseHandler, "");
    }

    /**
     * Returns null for empty input and otherwise builds the result from decoded constants: an
     * input that already carries the checked marker is returned unchanged, a marked prefix is
     * joined directly, and a prefix equal to the input is swapped for a constant before the
     * repeatPrefix choice picks the leading text.
     */
    public static String joinParts(String prefix, String input, boolean repeatPrefix) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }

        if (TextUtils.isEmpty(prefix)) {
            prefix = StringDecoder.decode("", "");
        }

        if (input.startsWith(StringDecoder.decode("", ""))) {
            return input;
        }

        if (prefix.startsWith(StringDecoder.decode("", ""))) {
            return new StringBuilder().append(prefix).append(input).toString();
        }

        if (prefix.equals(input)) {
            prefix = StringDecoder.decode("", "");
        }

        return repeatPrefix ? new StringBuilder(StringDecoder.decode("", "")).append(prefix).append(input).toString() :
                new StringBuilder(StringDecoder.decode("", "")).append(prefix).append(input).toString();
    }

    /**
     * Synchronized fallback chain; each result gets the same prefix: the in-memory id, then the
     * cached package id, then InfoBuilder's default, then an encoded error report when options are
     * missing, then freshly built info, and finally a report of an IllegalStateException.
     */
    public final synchronized String getDeviceId() {
        String prefix = StringDecoder.decode("", "");
        if (!TextUtils.isEmpty(RequestTask.deviceId)) {
            return new StringBuilder(prefix).append(RequestTask.deviceId).toString();
        }

        String packageId = DeviceIdCache.getInstance().getPackageId();
        if (!TextUtils.isEmpty(packageId)) {
            // Promotes the cached id into the shared static so later calls take the first branch.
            RequestTask.deviceId = packageId;
            return new StringBuilder(prefix).append(RequestTask.deviceId).toString();
        }

        String cache = InfoBuilder.getInstance().buildDefault();
        if (!TextUtils.isEmpty(cache)) {
            return new StringBuilder(prefix).append(cache).toString();
        }

        if (SmAntiFraud.smOption == null) {
            String errorMsg = StringUtils.decode(StringDecoder.decode("", ""));
            try {
                String report = ErrorReporter.getInstance().buildReport(new IllegalAccessException(errorMsg));
                return new StringBuilder(prefix).append(Codec.encode(report.getBytes())).toString();
            } catch (Exception ex) {
                // Last resort when the report cannot be built or encoded: Base64 of the message
                // joined with the exception text.
                return new StringBuilder(prefix).append(Base64.encodeToString((errorMsg + StringDecoder.decode("", "") + ex).getBytes(), Base64.DEFAULT)).toString();
            }
        }

        boolean bypass = SmAntiFraud.smOption.isDebug();
        // Debug mode passes 1 to the builder and otherwise 0.
        String signup = InfoBuilder.getInstance().build(bypass ? 1 : 0);
        if (!TextUtils.isEmpty(signup)) {
            try {
                String requestId = Codec.encode(signup.getBytes());
                return new StringBuilder(prefix).append(requestId).toString();
            } catch (Exception ex) {
                try {
                    String requestId = ErrorReporter.getInstance().buildReport(ex);
                    return new StringBuilder(prefix).append(Codec.encode(requestId.getBytes())).toString();
                } catch (Exception e) {
                    String errorMsg = e.toString();
                    return new StringBuilder(prefix).append(Base64.encodeToString(errorMsg.getBytes(), Base64.DEFAULT)).toString();
                }
            }
        }

        // Reached only when the built info is empty.
        try {
            String requestId = ErrorReporter.getInstance().buildReport(new IllegalStateException());
            return new StringBuilder(prefix).append(Codec.encode(requestId.getBytes())).toString();
        } catch (IOException ex) {
            String requestId = ex.toString();
            return new StringBuilder(prefix).append(Base64.encodeToString(requestId.getBytes(), Base64.DEFAULT)).toString();
        }
    }

    @Override
    public String getFlags() {
        RemoteConfig config = ConfigCache.getInstance().getConfig();
        boolean disabled = true;
        if (config != null && !config.isDisabled()) {
            disabled = false;
        }
        // Bit 2 marks a missing or disabled config and bit 1 marks debug mode, so no config plus
        // debug gives 3.
        int flags = 0;
        if (disabled) {
            flags = 2;
        }
        boolean debug = SmAntiFraud.smOption.isDebug();
        if (debug) {
            flags = flags | 1;
        }
        return InfoBuilder.getInstance().build(flags);
    }

    @Override
    public String getAppKey() {
        // RequestTask reads the app key from the SDK option's version.
        return SmAntiFraud.smOption.getVersion();
    }


    /**
     * The holder idiom creates the instance on the first getInstance call.
     */
    static final class InstanceHolder {
        private static final DeviceIdManager INSTANCE = new DeviceIdManager();

        private InstanceHolder() {
        }
    }

    public final void refresh() {
        // Starts polling; the fetch happens once pollTask stops re-queuing itself.
        pollTask.start();
    }

    // Each caller of requestDeviceId learns the id once its request has succeeded or failed for good.
    private void deliverDeviceId() {
        SmAntiFraud.IDeviceIdCallback callback;
        // Each callback gets a fresh getDeviceId result when it is dequeued, not a value fixed
        // when it was queued.
        while ((callback = deviceIdCallbacks.poll()) != null) {
            callback.onResult(getDeviceId());
        }
    }

    public final boolean parseResponse(JSONObject jResp) {
        boolean retSuccess = false;
        try {
            // Both keys are decoded at run time; a missing body object throws and yields false.
            String bodyKey = StringUtils.decode(StringDecoder.decode("", ""));
            JSONObject jBody = jResp.getJSONObject(bodyKey);
            String deviceIdKey = StringUtils.decode(StringDecoder.decode("", ""));
            String requestId = jBody.optString(deviceIdKey);
            // Limits are applied before the id is checked, so they take effect even when the id is
            // empty.
            applyLimits(jBody);
            if (!TextUtils.isEmpty(requestId)) {
                retSuccess = true;
                DeviceIdCache.getInstance().store(requestId);
                if (SmAntiFraud.getServerIdCallback() != null) {
                    // The shared static is set only when a server-id callback exists.
                    RequestTask.deviceId = requestId;
                    SmAntiFraud.getServerIdCallback().onSuccess(StringDecoder.decode("", "") + requestId);
                }
                deliverDeviceId();
                // The scheduler is flushed only after a successful id has been delivered.
                Scheduler.flush();
            }
        } catch (Exception ex) {

        }

        // False sends the caller back to onError with code 1100.
        return retSuccess;
    }
}
