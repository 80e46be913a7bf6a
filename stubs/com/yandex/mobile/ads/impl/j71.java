// Stand-in for an internal class of the Yandex Mobile Ads SDK (com.yandex.android:mobileads), which is not served here.
package com.yandex.mobile.ads.impl;

/** One creative asset: its name and its value. */
public final class j71 {
    private final String name;
    private final Object value;

    public j71(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String a() {
        return name;
    }

    public Object c() {
        return value;
    }
}
