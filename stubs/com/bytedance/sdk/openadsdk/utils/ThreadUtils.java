// Stand-in for an internal class of the Pangle (ByteDance) ads SDK, which is not served here.
package com.bytedance.sdk.openadsdk.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ThreadUtils {
    private static final Executor IMAGE_EXECUTOR = Executors.newCachedThreadPool();

    public static Executor getImageExecutor() {
        return IMAGE_EXECUTOR;
    }
}
