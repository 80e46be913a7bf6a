// Stand-in for an internal class of the Pangle (ByteDance) ads SDK, which is not served here.
package com.bytedance.sdk.openadsdk.utils;

public final class DebugUtils {
    /** A release build. */
    public static boolean isDebug() {
        return false;
    }
}
