/*
 * Compares two values from the map that AppSignatureUtil returns, chosen by their types: an
 * Integer and a List.
 */
package com.ishumei.appsignature;

import java.util.Map;

/** Whether the app's APK was re-signed: its v2 signature block and its installed signers disagree. */
public final class AppSignature {
    private AppSignature() {
    }

    public static boolean isTampered() {
        Map<String, Object> info = AppSignatureUtil.getSignatureInfo();
        Object v2Hash = null;
        Object signers = null;
        // Values are picked by type, not by key; if several share a type, the last one iterated
        // wins.
        for (Object value : info.values()) {
            if (value instanceof Integer) {
                v2Hash = value;
            } else if (value instanceof java.util.List) {
                signers = value;
            }
        }
        // Reports tampering only when both values exist and the list lacks the integer; if either
        // is missing, the result is false.
        return v2Hash != null && signers != null && !((java.util.List<?>) signers).contains(v2Hash);
    }
}
