// Stand-in for an internal class of the Pangle (ByteDance) ads SDK, which is not served here.
package com.bytedance.sdk.component.image.response;

import com.bytedance.sdk.component.image.ImageResponse;

import java.util.Map;

/** A network fetch's result: status code and body, or the failure. */
public class ImageNetResponse<T> implements ImageResponse {
    private final int code;
    private final byte[] data;
    private final Throwable error;
    private final String message;
    private final Map<String, String> headers;
    private LoadTiming timing;

    public ImageNetResponse(int code, byte[] data, String message, Map<String, String> headers) {
        this.code = code;
        this.data = data;
        this.error = null;
        this.message = message;
        this.headers = headers;
    }

    public ImageNetResponse(int code, Throwable error, String message) {
        this.code = code;
        this.data = null;
        this.error = error;
        this.message = message;
        this.headers = null;
    }

    public int getCode() {
        return code;
    }

    public byte[] getData() {
        return data;
    }

    public void setTiming(LoadTiming timing) {
        this.timing = timing;
    }
}
