// Stand-in for an internal class of the Yandex Mobile Ads SDK (com.yandex.android:mobileads), which is not served here.
package com.yandex.mobile.ads.impl;

/** Reads the assets of a creative; null when it has none. */
public final class kl {
    public static il a(fl creative) {
        return creative.assets == null ? null : new il(creative.assets);
    }
}
