/*
 * Receives the broadcast sent by the notification's close button and forwards its id and push URL
 * to NotificationHelper.dismissNotification.
 */
package com.dorridex.core.notify.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import StringTable.StringDecoder

class NotifyIntentReceiver : BroadcastReceiver() {
    companion object {
        @JvmField
        val EXTRA_KEY = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_MESSAGE = StringDecoder.decode("", "")
        /**
         * Prefixing with the package name makes the action string unique to this app.
         */
        private var notifyAction = AppUtils.getAppPackageName() + StringDecoder.decode("", "")
        private var clickAction = AppUtils.getAppPackageName() + StringDecoder.decode("", "")

        @JvmStatic
        fun getAction(): String {
            return notifyAction
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Any broadcast whose action differs is ignored.
        if (!TextUtils.equals(intent.action, notifyAction)) {
            return
        }
        // If the id extra is missing, 10010 is used, so the cancel targets id 10010.
        val notifyId = intent.getIntExtra(StringDecoder.decode("", ""), 10010)
        val pushUrl = intent.getStringExtra(StringDecoder.decode("", ""))
        if (intent.action == notifyAction) {
            NotificationHelper.dismissNotification(notifyId, pushUrl)
        }
    }
}
