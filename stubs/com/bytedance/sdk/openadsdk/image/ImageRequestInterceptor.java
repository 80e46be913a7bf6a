// Stand-in for an internal class of the Pangle (ByteDance) ads SDK, which is not served here.
package com.bytedance.sdk.openadsdk.image;

import com.bytedance.sdk.component.image.ImageRequest;
import com.bytedance.sdk.component.utils.Logger;

/** In debug builds, logs each image request. */
public class ImageRequestInterceptor {
    public ImageRequest intercept(ImageRequest request) {
        Logger.d("ImageRequestInterceptor", request.getUrl());
        return request;
    }
}
