// Stand-in for an internal class of the Pangle (ByteDance) ads SDK, which is not served here.
package com.bytedance.sdk.component.image;

/** One image fetch: the URL and whether timing and headers are wanted. */
public final class ImageRequest {
    private final String url;
    private final boolean needTiming;
    private final boolean needHeaders;

    public ImageRequest(String url, boolean needTiming, boolean needHeaders) {
        this.url = url;
        this.needTiming = needTiming;
        this.needHeaders = needHeaders;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNeedTiming() {
        return needTiming;
    }

    public boolean isNeedHeaders() {
        return needHeaders;
    }
}
