/*
 * Forwards one push id to the AppLog SDK as a single-key profile JSON object.
 */
package app.push

import com.bytedance.applog.AppLog
import org.json.JSONObject

/** Registers the stored push id once ads are enabled, as a profile value of the analytics user. */
object PushRegistry {
    @JvmStatic
    fun register(pushId: String) {
        AppLog.profileSet(JSONObject().put("push_id", pushId))
    }
}
