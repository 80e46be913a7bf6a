// Stand-in for an internal class of the Pangle (ByteDance) ads SDK, which is not served here.
package com.bytedance.sdk.component.image;

import com.bytedance.sdk.component.image.core.EngineConfig;
import com.bytedance.sdk.component.image.response.ImageNetResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Loads images through the configured fetcher into the disk cache directory. */
public final class ImageEngine {
    private final EngineConfig config;

    public ImageEngine(EngineConfig config) {
        this.config = config;
    }

    public ImageRequestBuilder load(String url) {
        return new ImageRequestBuilder(url);
    }

    /** The cached file, fetched first when it is not cached yet; null when the fetch fails. */
    public InputStream openStream(String url, String cacheFileName) {
        File file = new File(config.cacheConfig.dir, cacheFileName);
        try {
            if (!file.isFile()) {
                ImageResponse response = config.fetcher.fetch(new ImageRequest(url, false, false));
                if (!(response instanceof ImageNetResponse)) {
                    return null;
                }
                ImageNetResponse<?> net = (ImageNetResponse<?>) response;
                if (net.getCode() / 100 != 2 || net.getData() == null) {
                    return null;
                }
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(net.getData());
                }
            }
            return new FileInputStream(file);
        } catch (IOException e) {
            return null;
        }
    }

    public boolean hasCachedFile(String url, String cacheFileName, String md5) {
        return new File(config.cacheConfig.dir, cacheFileName).isFile();
    }
}
