// Stand-in for an internal class of the Pangle (ByteDance) ads SDK, which is not served here.
package com.bytedance.sdk.openadsdk.core.model;

/** An ad image: its URL, size and cache key. */
public final class ImageInfo {
    private final String url;
    private final int width;
    private final int height;
    private final String cacheKey;

    public ImageInfo(String url, int width, int height, String cacheKey) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.cacheKey = cacheKey;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getCacheKey() {
        return cacheKey;
    }
}
