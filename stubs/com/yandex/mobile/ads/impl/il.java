// Stand-in for an internal class of the Yandex Mobile Ads SDK (com.yandex.android:mobileads), which is not served here.
package com.yandex.mobile.ads.impl;

import java.util.List;

/** The assets of one creative. */
public final class il {
    private final List<j71> items;

    public il(List<j71> items) {
        this.items = items;
    }

    public List<j71> c() {
        return items;
    }
}
