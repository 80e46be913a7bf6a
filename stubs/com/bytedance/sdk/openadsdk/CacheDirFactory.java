// Stand-in for an internal class of the Pangle (ByteDance) ads SDK, which is not served here.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.core.ContextHolder;

import java.io.File;

public final class CacheDirFactory {
    /** The image cache directory under the app's cache directory. */
    public static String getImageCacheDir() {
        return new File(ContextHolder.getContext().getCacheDir(), "image").getPath();
    }
}
