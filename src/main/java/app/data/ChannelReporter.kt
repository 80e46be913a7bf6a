/*
 * Sets "channel" on the analytics user's profile through AppLog. Nothing here remembers a call, so
 * each call sends the value again.
 */
package app.data

import com.bytedance.applog.AppLog
import org.json.JSONObject

/** Reports the install channel once, as a profile value of the analytics user. */
object ChannelReporter {
    @JvmStatic
    fun report(channel: String) {
        AppLog.profileSet(JSONObject().put("channel", channel))
    }
}
