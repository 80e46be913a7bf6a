/*
 * Carries one request's body, its url as the tag and its attempt count. ResponseCallback raises
 * attempts and calls resend, which reruns the sender that Encryptor.send built.
 */
package com.ishumei.network.request;

/** One request on its way to the server: its body, how often it was tried, and how to send it again. */
public final class EncryptedRequest {
    public boolean disabled;
    /**
     * Retries made so far; 0 on the first send, which Encryptor sends without delay.
     */
    public int attempts;
    public int maxAttempts;
    public byte[] bytes;
    public String tag;
    private final Runnable sender;

    public EncryptedRequest(byte[] bytes, String tag, int maxAttempts, Runnable sender) {
        this.bytes = bytes;
        this.tag = tag;
        this.maxAttempts = maxAttempts;
        this.sender = sender;
    }

    /**
     * Package-private, so only code in this package, such as ResponseCallback, can start a resend.
     */
    void resend() {
        sender.run();
    }
}
