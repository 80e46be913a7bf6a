// Stand-in for an internal class of the Pangle (ByteDance) ads SDK, which is not served here.
package com.bytedance.sdk.component.image.core;

import android.content.Context;

import com.bytedance.sdk.component.image.ImageEngine;

public final class ImageEngineFactory {
    public static ImageEngine create(Context context, EngineConfig config) {
        return new ImageEngine(config);
    }
}
