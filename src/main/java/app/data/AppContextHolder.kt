/*
 * Returns the Application held by the utilcode library's Utils, for code with no context
 * parameter.
 */
package app.data

import android.content.Context
import com.blankj.utilcode.util.Utils

/** The application context for code that has none at hand. */
object AppContextHolder {
    @JvmStatic
    fun getContext(): Context = Utils.getApp()
}
