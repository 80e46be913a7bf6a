/*
 * Base for reply handlers. Encryptor sets encryptor before each post, then calls onResponse or
 * onError. A subclass that overrides onError should call it to keep retries.
 */
package com.ishumei.network.request;

/** Receives the server's reply to one request; a failed request is sent again until its attempts run out. */
public abstract class ResponseCallback<T> {
    /**
     * The request in flight, set by Encryptor under this callback's lock. It is null until then,
     * and onError then ends at once.
     */
    public EncryptedRequest encryptor;
    private final boolean retry;
    private final int maxAttempts;

    public ResponseCallback(boolean retry, int maxAttempts) {
        this.retry = retry;
        this.maxAttempts = maxAttempts;
    }

    public final int getMaxAttempts() {
        return maxAttempts;
    }

    public void onResponse(String response) {
    }

    /** Returns true when the request has failed for good, false when it is being sent again. */
    public boolean onError(String message, int code) {
        EncryptedRequest request = encryptor;
        // With maxAttempts 3, the first failure (attempts 0) resends and sets 1, and the second
        // resends and sets 2. The third failure returns true.
        if (retry && request != null && request.attempts + 1 < request.maxAttempts) {
            request.attempts++;
            request.resend();
            return false;
        }
        return true;
    }
}
