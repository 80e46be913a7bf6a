// Stand-in for an internal class of the Yandex Mobile Ads SDK (com.yandex.android:mobileads), which is not served here.
package com.yandex.mobile.ads.impl;

import android.content.Context;

/** Works out a banner's height for a size type. */
public final class cd_2 {
    private final id_2 type;

    private cd_2(id_2 type) {
        this.type = type;
    }

    public static cd_2 a(id_2 type) {
        return new cd_2(type);
    }

    public int a(Context context, int width) {
        return type.heightDp;
    }
}
