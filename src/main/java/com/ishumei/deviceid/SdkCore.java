/*
 * Holds the process-wide context, version and device id as static fields of RequestTask, and runs
 * one request per execute call. execute hands a Task to the Scheduler only while the options are
 * enabled. The task reads the token and payload from its providers, signs the payload with the app
 * id and key, and passes the token's bytes to Encryptor.send, which reports to the response
 * handler. Any exception inside the task is dropped, so a failure never reaches the caller.
 */
package com.ishumei.deviceid;

import android.content.Context;

import com.ishumei.network.Encryptor;
import com.ishumei.network.RequestSignature;
import com.ishumei.network.request.ResponseCallback;
import com.ishumei.scheduler.Task;
import com.ishumei.smantifraud.SmAntiFraud;

import StringTable.StringDecoder;

/** The SDK's shared state: the app context, the SDK version and the device id, kept by RequestTask. */
public final class SdkCore {
    private SdkCore() {
    }

    public static class RequestTask {
        /**
         * Static and shared by every task and by InfoBuilder. SmAntiFraud.create sets the context
         * and version before any request is made.
         */
        public static Context appContext;
        public static String sdkVersion;
        public static String deviceId;

        /**
         * Filled from the providers on the scheduler thread just before sending, so each run reads
         * their current values.
         */
        String deviceToken = null;
        String payload = null;

        boolean retryOnFailure;
        int priority;
        ResponseCallback<?> responseHandler;
        private String tag;
        FlagsProvider flagsProvider;
        ConfigProvider configProvider;

        RequestTask(FlagsProvider flagsProvider, ConfigProvider configProvider, boolean retryOnFailure, int priority,
                    ResponseCallback<?> responseHandler, String tag) {
            this.flagsProvider = flagsProvider;
            this.configProvider = configProvider;
            this.retryOnFailure = true;
            this.priority = 1;
            this.responseHandler = responseHandler;
            this.tag = tag;
        }

        public RequestTask() {
        }

        /**
         * Runs on the caller's thread only to queue the task; the request itself runs later.
         */
        final void execute() {
            schedule(retryOnFailure);
        }

        private void schedule(boolean retriable) {
            // With the options off, nothing is scheduled and the handler is never called.
            if (SmAntiFraud.smOption.isEnabled()) {
                // Not immediate and with no delay, so Scheduler.submit hands it to its threads at
                // once.
                Task task = new Task(retriable, priority, false, 0L, false) {
                    @Override
                    public final void run() {
                        try {
                            // A provider left null keeps the previous value, which starts as null.
                            if (flagsProvider != null) {
                                deviceToken = flagsProvider.getFlags();
                            }
                            if (configProvider != null) {
                                payload = configProvider.getAppKey();
                            }
                            // The payload goes in the X-Version header, and together with the app
                            // id and key into the X-Sign hash.
                            RequestSignature signature = RequestSignature.sign(payload,
                                    SmAntiFraud.smOption.getAppId(),
                                    SmAntiFraud.smOption.getAppKey());
                            boolean usePublicKey = deviceToken.contains(StringDecoder.decode("", ""));
                            // send only queues the delivery; replies and errors reach
                            // responseHandler on a scheduler thread.
                            new Encryptor().withSignature(signature).send(deviceToken.getBytes(StringDecoder.decode("", "")), usePublicKey, null, responseHandler);
                        } catch (Exception e) {
                            // ignore
                        }

                    }
                };
                task.start();
            }
        }

        /**
         * Supplies the text sent as the request body.
         */
        public interface FlagsProvider {
            String getFlags();
        }

        /**
         * Supplies the payload that is signed and sent as the version header.
         */
        public interface ConfigProvider {
            String getAppKey();
        }
    }
}
