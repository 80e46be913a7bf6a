/*
 * Serves as a static front for one shared image engine. Requests built here are capped to the
 * screen size and get a debug interceptor when debug mode is on. They are fetched by an anonymous
 * fetcher that sends plain HTTP GETs through the SDK's net client. The engine is built on first
 * use of LoaderHolder, through getLoader, newRequest, openStream or hasCachedFile. Network errors
 * are caught and turned into an error response, so the engine gets a result instead of an
 * exception.
 */
package com.bytedance.sdk.openadsdk.image;

import android.content.Context;

import com.bytedance.sdk.component.image.ImageFetcher;
import com.bytedance.sdk.component.image.ImageRequestBuilder;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.component.net.client.HttpRequest;
import com.bytedance.sdk.openadsdk.CacheDirFactory;
import com.bytedance.sdk.openadsdk.core.ContextHolder;
import com.bytedance.sdk.openadsdk.core.model.ImageInfo;
import com.bytedance.sdk.openadsdk.utils.DebugUtils;
import com.bytedance.sdk.openadsdk.utils.ScreenUtils;
import com.bytedance.sdk.openadsdk.utils.ThreadUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片加载类
 */
public class ImageLoader {

    /**
     * Builds a request for a bare URL with only the screen-size caps; no target width, height or
     * cache key is set, unlike the ImageInfo overload.
     */
    public static ImageRequestBuilder newRequest(String url) {
        return LoaderHolder.buildRequest(url);
    }

    /**
     * Passes the image's declared width, height and cache key along with the screen caps; image
     * must not be null, since getUrl is called on it directly.
     */
    public static ImageRequestBuilder newRequest(ImageInfo image) {
        return LoaderHolder.buildRequest(image);
    }

    /**
     * Hands off to the shared engine; touching LoaderHolder here builds the engine if no earlier
     * call has done so.
     */
    public static InputStream openStream(String url, String cacheFileName) {
        return LoaderHolder.openStream(url, cacheFileName);
    }

    /**
     * The cache check itself is done by the engine, matching on URL, cache file name and md5
     * together.
     */
    public static boolean hasCachedFile(String url, String cacheFileName, String md5) {
        return LoaderHolder.hasCachedFile(url, cacheFileName, md5);
    }

    /**
     * Reading this field starts LoaderHolder's class initialization, so the first call builds the
     * engine with whatever context ContextHolder returns at that moment.
     */
    public static com.bytedance.sdk.component.image.ImageEngine getLoader() {
        return LoaderHolder.loader;
    }

    /**
     * Holder idiom: the JVM runs createLoader once, under its class-initialization lock, when
     * LoaderHolder is first used, so no extra locking is needed.
     */
    private static final class LoaderHolder {

        /**
         * Built during class initialization; if createLoader throws here, the class fails to
         * initialize and later uses of LoaderHolder fail too.
         */
        private static final com.bytedance.sdk.component.image.ImageEngine loader = createLoader(ContextHolder.getContext());

        /**
         * Screen width and height are read again on every call, so a rotation or size change
         * affects the caps of later requests.
         */
        private static ImageRequestBuilder buildRequest(String url) {
            return withDebugInterceptor(ImageLoader.getLoader().load(url).maxWidth(ScreenUtils.getScreenWidth(ContextHolder.getContext()))
                    .maxHeight(ScreenUtils.getScreenHeight(ContextHolder.getContext())));
        }

        private static ImageRequestBuilder buildRequest(ImageInfo image) {
            return withDebugInterceptor(ImageLoader.getLoader()
                    .load(image.getUrl())
                    .width(image.getWidth())
                    .height(image.getHeight())
                    .maxWidth(ScreenUtils.getScreenWidth(ContextHolder.getContext()))
                    .maxHeight(ScreenUtils.getScreenHeight(ContextHolder.getContext()))
                    .cacheKey(image.getCacheKey()));
        }

        /**
         * Memory cache is a sixteenth of the heap, clamped to 10–80 MB: a 256 MB heap gives 16 MB,
         * a 128 MB heap gives 8 MB raised to 10 MB, and a 2 GB heap gives 128 MB cut to 80 MB. If
         * maxMemory returns Long.MAX_VALUE, intValue yields -1, -1/16 is 0, and the floor gives 10
         * MB.
         */
        private static com.bytedance.sdk.component.image.ImageEngine createLoader(Context context) {
            // Memory Cache 最大值为最大内存的 1/16，最小为 10M，最大为 80M
            int memoryCacheSize = Math.max(Math.min(Long.valueOf(Runtime.getRuntime().maxMemory()).intValue() / 16, 80 * 1024 * 1024), 10 * 1024 * 1024);
            // Disk Cache 最大值为 40M
            int diskCacheSize = 40 * 1024 * 1024;

            // The memory size, the fixed 40 MB disk size and the directory from CacheDirFactory go
            // into one CacheConfig for the engine.
            com.bytedance.sdk.component.image.core.cache.CacheConfig cache =
                    new com.bytedance.sdk.component.image.core.cache.CacheConfig(memoryCacheSize, diskCacheSize, new File(CacheDirFactory.getImageCacheDir()));

            // Assembles the engine from the cache config, the SDK's image executor and the custom
            // fetcher below, which the engine calls for network loads.
            return com.bytedance.sdk.component.image.core.ImageEngineFactory.create(context,
                            new com.bytedance.sdk.component.image.core.EngineConfig.Builder()
                                    .cacheConfig(cache)
                                    .executor(ThreadUtils.getImageExecutor())
                                    .fetcher(
                                            new ImageFetcher() {
                                                // Only forwards to load, whose narrower
                                                // ImageNetResponse return type lets the timing be
                                                // attached.
                                                @Override
                                                public ImageResponse fetch(com.bytedance.sdk.component.image.ImageRequest request) {
                                                    return load(request);
                                                }

                                                // Returns a response on each path: success wraps the
                                                // status code and body bytes, and any Throwable,
                                                // including one from reading the body, becomes the
                                                // failure response.
                                                public com.bytedance.sdk.component.image.response.ImageNetResponse load(com.bytedance.sdk.component.image.ImageRequest request) {
                                                    com.bytedance.sdk.component.net.client.HttpClient httpClient = com.bytedance.sdk.openadsdk.net.NetClientHolder.getInstance().getNetClient().getHttpClient();
                                                    // Only the URL is taken from the image request; no
                                                    // request headers are sent.
                                                    HttpRequest httpRequest = new HttpRequest.Builder()
                                                            .url(request.getUrl())
                                                            .get()
                                                            .build();

                                                    // Timing is created only when the request asks for
                                                    // it; otherwise it stays null and every timestamp
                                                    // step below is skipped.
                                                    com.bytedance.sdk.component.image.response.LoadTiming timing = null;
                                                    if (request.isNeedTiming()) {
                                                        timing = new com.bytedance.sdk.component.image.response.LoadTiming();
                                                    }
                                                    if (timing != null) {
                                                        timing.setStartTime(System.currentTimeMillis());
                                                    }

                                                    com.bytedance.sdk.component.net.client.HttpResponse httpResponse = null;
                                                    try {
                                                        httpResponse = httpClient.newCall(httpRequest).execute();
                                                        if (timing != null) {
                                                            // The response time is taken before the body is
                                                            // read, so the gap to the end time below is the body
                                                            // download.
                                                            timing.setResponseTime(System.currentTimeMillis());
                                                        }
                                                        Map<String, String> responseHeadersMap = headers(request, httpResponse);
                                                        // The whole body is read into memory; a non-2xx
                                                        // status is not treated as a failure here, and the
                                                        // code and bytes are passed on as they are.
                                                        byte[] httpResponseData = httpResponse.body().bytes();

                                                        if (timing != null) {
                                                            timing.setEndTime(System.currentTimeMillis());
                                                        }

                                                        // The message is left empty on success, and the
                                                        // header map is null when the request did not ask
                                                        // for headers.
                                                        com.bytedance.sdk.component.image.response.ImageNetResponse result = new com.bytedance.sdk.component.image.response.ImageNetResponse<>(
                                                                httpResponse.code(), httpResponseData, "", responseHeadersMap);
                                                        result.setTiming(timing);

                                                        return result;
                                                    } catch (Throwable e) {
                                                        return failure(timing, e);
                                                    } finally {
                                                        // httpResponse is still null if execute threw, so
                                                        // close can receive null here.
                                                        com.bytedance.sdk.component.image.core.util.CloseUtils.close(httpResponse);
                                                    }
                                                }

                                                // Returns null rather than an empty map when headers
                                                // were not requested, so callers must check for
                                                // null.
                                                private Map<String, String> headers(com.bytedance.sdk.component.image.ImageRequest request, com.bytedance.sdk.component.net.client.HttpResponse response) {
                                                    if (!request.isNeedHeaders()) {
                                                        return null;
                                                    }

                                                    com.bytedance.sdk.component.net.client.HttpHeaders headers = response.headers();
                                                    Map<String, String> map = new HashMap<>();
                                                    // Headers are read by index; repeated names such as
                                                    // several Set-Cookie lines collapse to the last
                                                    // value, because put overwrites.
                                                    for (int index = 0, len = headers.size(); index < len; index++) {
                                                        String name = headers.name(index);
                                                        String value = headers.value(index);
                                                        // Entries with a null name are dropped; null values
                                                        // are kept.
                                                        if (name == null) {
                                                            continue;
                                                        }
                                                        map.put(name, value);
                                                    }
                                                    return map;
                                                }

                                                // Logs only the cause's message, which can be null,
                                                // and returns a response with the fixed code and the
                                                // cause, so the caller gets a result instead of an
                                                // exception.
                                                private com.bytedance.sdk.component.image.response.ImageNetResponse failure(com.bytedance.sdk.component.image.response.LoadTiming timing, Throwable cause) {
                                                    com.bytedance.sdk.component.utils.Logger.d("ImageLoaderWrapper", cause.getMessage());
                                                    if (timing != null) {
                                                        // The end time is still set when execute threw, even
                                                        // though no response time was recorded.
                                                        timing.setEndTime(System.currentTimeMillis());
                                                    }
                                                    com.bytedance.sdk.component.image.response.ImageNetResponse result = new com.bytedance.sdk.component.image.response.ImageNetResponse<>(
                                                            98765, cause, "net failed");
                                                    result.setTiming(timing);
                                                    return result;
                                                }
                                            }
                                    )
                                    .build()
                    );
        }

        private static InputStream openStream(String url, String cacheFileName) {
            // Reads the field directly; this triggers the same one-time engine creation as
            // getLoader.
            return loader.openStream(url, cacheFileName);
        }

        private static boolean hasCachedFile(String url, String cacheFileName, String md5) {
            return loader.hasCachedFile(url, cacheFileName, md5);
        }

        /**
         * The interceptor is added to each request only while DebugUtils reports debug mode;
         * otherwise the builder is returned unchanged.
         */
        private static ImageRequestBuilder withDebugInterceptor(ImageRequestBuilder request) {
            return DebugUtils.isDebug() ? request.addInterceptor(new ImageRequestInterceptor()) : request;
        }

    }

}
