// Stand-in for an internal class of the Pangle (ByteDance) ads SDK, which is not served here.
package com.bytedance.sdk.component.image.core;

import com.bytedance.sdk.component.image.ImageFetcher;
import com.bytedance.sdk.component.image.core.cache.CacheConfig;

import java.util.concurrent.Executor;

public final class EngineConfig {
    public final CacheConfig cacheConfig;
    public final Executor executor;
    public final ImageFetcher fetcher;

    private EngineConfig(Builder builder) {
        cacheConfig = builder.cacheConfig;
        executor = builder.executor;
        fetcher = builder.fetcher;
    }

    public static final class Builder {
        private CacheConfig cacheConfig;
        private Executor executor;
        private ImageFetcher fetcher;

        public Builder cacheConfig(CacheConfig cacheConfig) {
            this.cacheConfig = cacheConfig;
            return this;
        }

        public Builder executor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder fetcher(ImageFetcher fetcher) {
            this.fetcher = fetcher;
            return this;
        }

        public EngineConfig build() {
            return new EngineConfig(this);
        }
    }
}
