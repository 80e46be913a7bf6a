// Stand-in for an internal class of the Pangle (ByteDance) ads SDK, which is not served here.
package com.bytedance.sdk.openadsdk.net;

import com.bytedance.sdk.component.net.client.HttpClient;

import okhttp3.OkHttpClient;

/** The SDK's one shared network client. */
public final class NetClientHolder {
    private static final NetClientHolder INSTANCE = new NetClientHolder();

    private final NetClient netClient = new NetClient(new HttpClient(new OkHttpClient()));

    public static NetClientHolder getInstance() {
        return INSTANCE;
    }

    public NetClient getNetClient() {
        return netClient;
    }

    public static final class NetClient {
        private final HttpClient httpClient;

        NetClient(HttpClient httpClient) {
            this.httpClient = httpClient;
        }

        public HttpClient getHttpClient() {
            return httpClient;
        }
    }
}
