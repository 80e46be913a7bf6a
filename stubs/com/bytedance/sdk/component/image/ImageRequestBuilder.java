// Stand-in for an internal class of the Pangle (ByteDance) ads SDK, which is not served here.
package com.bytedance.sdk.component.image;

import com.bytedance.sdk.openadsdk.image.ImageRequestInterceptor;

import java.util.ArrayList;
import java.util.List;

/** The sizes, cache key and interceptors of one image request. */
public final class ImageRequestBuilder {
    final String url;
    int maxWidth;
    int maxHeight;
    int width;
    int height;
    String cacheKey;
    final List<ImageRequestInterceptor> interceptors = new ArrayList<>();

    public ImageRequestBuilder(String url) {
        this.url = url;
    }

    public ImageRequestBuilder maxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImageRequestBuilder maxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public ImageRequestBuilder width(int width) {
        this.width = width;
        return this;
    }

    public ImageRequestBuilder height(int height) {
        this.height = height;
        return this;
    }

    public ImageRequestBuilder cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public ImageRequestBuilder addInterceptor(ImageRequestInterceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }
}
