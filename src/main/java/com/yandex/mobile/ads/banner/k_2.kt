/*
 * Returns a banner AdSize of the given width. When the lookup chain yields a size spec, the height
 * is computed from it; otherwise the sticky size for that width is used.
 */
package com.yandex.mobile.ads.banner

import android.content.Context
import com.yandex.mobile.ads.impl.cd_2
import com.yandex.mobile.ads.impl.id_2
import com.yandex.mobile.ads.impl.xz0

object k_2 {
    @JvmStatic
    fun a(context: Context, width: Int): AdSize {
        val localAdResponse = xz0.b().a(context)
        val adSizeSpec = id_2.a_2.a(localAdResponse?.e())
            ?: return AdSize.stickySize(width)
        val size = cd_2.a(adSizeSpec).a(context, width)
        return AdSize(width, size, 4)
    }
}
