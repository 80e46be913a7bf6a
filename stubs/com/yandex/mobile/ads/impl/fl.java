// Stand-in for an internal class of the Yandex Mobile Ads SDK (com.yandex.android:mobileads), which is not served here.
package com.yandex.mobile.ads.impl;

import java.util.List;

/** A creative: its assets. */
public final class fl {
    final List<j71> assets;

    public fl(List<j71> assets) {
        this.assets = assets;
    }
}
