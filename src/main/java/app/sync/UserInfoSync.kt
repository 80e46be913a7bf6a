/*
 * Passes the user-info JSON straight to the AppLog profile. Text that is not a JSON object throws
 * JSONException.
 */
package app.sync

import com.bytedance.applog.AppLog
import org.json.JSONObject

/** Hands the user info of the server to the analytics user's profile. */
object UserInfoSync {
    @JvmStatic
    fun onUserInfo(info: String) {
        AppLog.profileSet(JSONObject(info))
    }
}
