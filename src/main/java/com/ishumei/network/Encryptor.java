/*
 * Posts a request body to the url in the current options and reads the reply. send builds an
 * EncryptedRequest whose sender queues deliver on the Scheduler: the first time without delay, and
 * each resend after the RetryLimits interval. deliver posts the body and hands the outcome to the
 * callback, whose onError may run the sender again. The signature set by withSignature is shared
 * by every post from this object.
 */
package com.ishumei.network;

import com.ishumei.cache.limits.RetryLimits;
import com.ishumei.network.request.EncryptedRequest;
import com.ishumei.network.request.ResponseCallback;
import com.ishumei.scheduler.Scheduler;
import com.ishumei.smantifraud.SmAntiFraud;
import com.ishumei.util.Codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends a request body, encoded (Codec.encode), to the device-id server at the option's url, with
 * the headers of its signature. A body meant for the public key says which key the client holds.
 */
public final class Encryptor {
    /**
     * Applies both to connecting and to each read.
     */
    private static final int TIMEOUT_MS = 10000;
    /**
     * Null means no signature headers are added.
     */
    private RequestSignature signature;

    public Encryptor withSignature(RequestSignature signature) {
        this.signature = signature;
        return this;
    }

    /** Sends the body now and returns the server's reply text. */
    public <T> String encrypt(byte[] body, T unused) throws IOException {
        // Runs on the caller's thread, with no retries and no public-key header; HTTP errors come
        // out as IOException.
        return post(body, false);
    }

    /** Sends the body on the scheduler; the callback gets the reply or the error, after its retries. */
    public <T> void send(byte[] body, final boolean usePublicKey, T unused, final ResponseCallback<?> callback) {
        // A one-slot array lets the sender reach the request that is built with the sender itself
        // as its resend action.
        final EncryptedRequest[] holder = new EncryptedRequest[1];
        Runnable sender = new Runnable() {
            @Override
            public void run() {
                // Read when the sender runs, which is after holder[0] is set below.
                final EncryptedRequest request = holder[0];
                // The first run has attempts 0 and goes out at once. Each resend, after onError
                // has raised attempts, waits the retry interval, for example 5000 ms for an
                // interval of 5.
                Scheduler.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        deliver(request, usePublicKey, callback);
                    }
                }, 1, request.attempts == 0 ? 0L : RetryLimits.getInstance().retryDelayMs());
            }
        };
        // The request's tag is the url. Its attempt count comes from the server's limit, or else
        // from the callback's default.
        holder[0] = new EncryptedRequest(body, url(), RetryLimits.getInstance().maxAttempts(callback.getMaxAttempts()), sender);
        // Starts the first attempt; resends run this same runnable through
        // EncryptedRequest.resend.
        sender.run();
    }

    private void deliver(EncryptedRequest request, boolean usePublicKey, ResponseCallback<?> callback) {
        String reply;
        // Locking on the callback keeps its encryptor field tied to this request while its
        // handlers run, so two requests that share one callback do not mix.
        synchronized (callback) {
            // Set before posting, so onError can find the request to resend.
            callback.encryptor = request;
            try {
                reply = post(request.bytes, usePublicKey);
            } catch (HttpStatusException e) {
                callback.onError(e.getMessage(), e.status);
                return;
            } catch (SocketTimeoutException e) {
                // Caught before IOException, since a timeout is one. Timeouts get code 3 and other
                // I/O failures code 2.
                callback.onError(e.toString(), 3);
                return;
            } catch (IOException e) {
                callback.onError(e.toString(), 2);
                return;
            }
            // Reached only when post returned, so onResponse and onError never both run for one
            // attempt.
            callback.onResponse(reply);
        }
    }

    private String post(byte[] body, boolean usePublicKey) throws IOException {
        // When no options are set, the url is null, so URL throws a MalformedURLException; deliver
        // reports it with code 2.
        HttpURLConnection connection = (HttpURLConnection) new URL(url()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            if (signature != null) {
                signature.applyTo(connection);
            }
            SmAntiFraud.SmOption option = SmAntiFraud.smOption;
            // The X-Key header carries only the SHA-256 hash of the public key. It is sent only
            // when the body is meant for that key and a key is set.
            if (usePublicKey && option != null && option.getPublicKey() != null) {
                connection.setRequestProperty("X-Key", RequestSignature.sha256(option.getPublicKey()));
            }
            // Codec turns the body into text, which is sent as UTF-8 bytes.
            byte[] encoded = Codec.encode(body).getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(encoded);
            }
            int status = connection.getResponseCode();
            // Any status but 200, including other 2xx codes, is an error, and the reply stream is
            // then never read.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // The loop stops at the end of the stream.
                while ((n = in.read(buffer)) > 0) {
                    reply.write(buffer, 0, n);
                }
                return new String(reply.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on every path, so a failed post also releases its connection.
            connection.disconnect();
        }
    }

    private static String url() {
        SmAntiFraud.SmOption option = SmAntiFraud.smOption;
        // Null until create stores the options.
        return option == null ? null : option.getUrl();
    }

    private static final class HttpStatusException extends IOException {
        /**
         * The HTTP status, passed to onError as its code.
         */
        final int status;

        HttpStatusException(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }
}
