/*
 * Builds the set of headers for one request and copies them onto a connection through applyTo;
 * Encryptor calls this before writing the body. Both factories put the SHA-256 hex of their input
 * in X-Sign, and sign also adds the app id and version.
 */
package com.ishumei.network;

import com.blankj.utilcode.util.EncryptUtils;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** Signs a request to the device-id server: the headers it adds name the signer and hash what it signed. */
public final class RequestSignature {
    /**
     * Keeps insertion order, so headers are set in the order they were put.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    private RequestSignature() {
    }

    /** Signature of a config request, made with the device token. */
    public static RequestSignature create(String deviceToken) {
        RequestSignature signature = new RequestSignature();
        // Only the hash of the token is sent, never the token.
        signature.headers.put("X-Sign", sha256(deviceToken));
        return signature;
    }

    /** Signature of a fingerprint request: the payload (SDK version) signed for the app with its key. */
    public static RequestSignature sign(String payload, String appId, String appKey) {
        RequestSignature signature = new RequestSignature();
        // Null values become empty headers, but the X-Sign input below is built from the raw
        // values.
        signature.headers.put("X-App-Id", appId == null ? "" : appId);
        signature.headers.put("X-Version", payload == null ? "" : payload);
        // String concatenation writes null as the text null: payload "1.0", app id "app" and a
        // null key hash the text "1.0appnull".
        signature.headers.put("X-Sign", sha256(payload + appId + appKey));
        return signature;
    }

    /**
     * A later property with the same name replaces an earlier one on the connection.
     */
    void applyTo(HttpURLConnection connection) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
    }

    static String sha256(String text) {
        // String.valueOf turns null into the text null before hashing. Locale.ROOT keeps the
        // lowercasing the same whatever the device language is.
        return EncryptUtils.encryptSHA256ToString(String.valueOf(text)).toLowerCase(Locale.ROOT);
    }
}
