// Stand-in for an internal class of the Pangle (ByteDance) ads SDK, which is not served here.
package com.bytedance.sdk.component.image;

/** Fetches one image from the network for the engine. */
public interface ImageFetcher {
    ImageResponse fetch(ImageRequest request);
}
