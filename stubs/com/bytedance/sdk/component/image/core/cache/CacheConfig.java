// Stand-in for an internal class of the Pangle (ByteDance) ads SDK, which is not served here.
package com.bytedance.sdk.component.image.core.cache;

import java.io.File;

/** Memory and disk cache sizes and the disk cache directory. */
public final class CacheConfig {
    public final int memoryCacheSize;
    public final int diskCacheSize;
    public final File dir;

    public CacheConfig(int memoryCacheSize, int diskCacheSize, File dir) {
        this.memoryCacheSize = memoryCacheSize;
        this.diskCacheSize = diskCacheSize;
        this.dir = dir;
    }
}
