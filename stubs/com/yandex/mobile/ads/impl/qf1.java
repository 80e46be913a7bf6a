// Stand-in for an internal class of the Yandex Mobile Ads SDK (com.yandex.android:mobileads), which is not served here.
package com.yandex.mobile.ads.impl;

import java.util.List;
import java.util.Map;

/** Supplies the assets of a creative grouped by name. */
public interface qf1 {
    Map<String, List<Object>> a();
}
