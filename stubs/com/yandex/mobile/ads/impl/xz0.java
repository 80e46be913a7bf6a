// Stand-in for an internal class of the Yandex Mobile Ads SDK (com.yandex.android:mobileads), which is not served here.
package com.yandex.mobile.ads.impl;

import android.content.Context;

/** Holds the last local ad response; this stand-in has none, as no ad is ever served. */
public final class xz0 {
    private static final xz0 INSTANCE = new xz0();

    public static xz0 b() {
        return INSTANCE;
    }

    public Response a(Context context) {
        return null;
    }

    public static final class Response {
        private final String sizeType;

        public Response(String sizeType) {
            this.sizeType = sizeType;
        }

        public String e() {
            return sizeType;
        }
    }
}
