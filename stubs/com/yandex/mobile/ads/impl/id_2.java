// Stand-in for an internal class of the Yandex Mobile Ads SDK (com.yandex.android:mobileads), which is not served here.
package com.yandex.mobile.ads.impl;

/** The banner size types an ad response may name. */
public enum id_2 {
    STICKY(50),
    LARGE(100);

    final int heightDp;

    id_2(int heightDp) {
        this.heightDp = heightDp;
    }

    public static final class a_2 {
        public static id_2 a(String name) {
            for (id_2 type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
            return null;
        }
    }
}
