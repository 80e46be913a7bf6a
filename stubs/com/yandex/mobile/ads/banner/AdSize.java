// Stand-in for com.yandex.mobile.ads.banner.AdSize of the Yandex Mobile Ads SDK, which is not served here.
package com.yandex.mobile.ads.banner;

public final class AdSize {
    private static final int STICKY_HEIGHT = 50;

    private final int width;
    private final int height;
    private final int type;

    public AdSize(int width, int height, int type) {
        this.width = width;
        this.height = height;
        this.type = type;
    }

    public static AdSize stickySize(int width) {
        return new AdSize(width, STICKY_HEIGHT, 4);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
