// Stand-in for an internal class of the Pangle (ByteDance) ads SDK, which is not served here.
package com.bytedance.sdk.component.image;

/** What a fetch gives back. */
public interface ImageResponse {
}
