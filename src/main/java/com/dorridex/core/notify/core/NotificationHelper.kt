package com.dorridex.core.notify.core

import android.app.PendingIntent
import android.content.Intent
import android.widget.RemoteViews
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.analytics.EventQueue
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.dorridex.core.R
import app.data.AppContextHolder
import notifier.NotifyAction
import notifier.NotifyBuilder
import notifier.NotifyInfo
import StringTable.StringDecoder
import tuples.NotifyPayload

object NotificationHelper {
    @JvmField
    val CHANNEL_ID = StringDecoder.decode("", "")

    // Cancels the notification and reports the dismissal for the two known sources.
    fun dismissNotification(id: Int, pushUrl: String?) {
        NotificationManagerCompat.from(Utils.getApp()).cancel(id)
        if (pushUrl==StringDecoder.decode("", "")) {
            EventQueue.trackPairs(
                StringDecoder.decode("", ""),
                NotifyPayload.of(StringDecoder.decode("", ""), StringDecoder.decode("", "")).let { (k, v) -> k to v }
            )
        } else if (pushUrl==StringDecoder.decode("", "")) {
            EventQueue.trackPairs(
                StringDecoder.decode("", ""),
                NotifyPayload.of(StringDecoder.decode("", ""), StringDecoder.decode("", "")).let { (k, v) -> k to v }
            )
        }
    }

    fun showNotification(notifyInfo: NotifyInfo) {
        val notificationManager = NotificationManagerCompat.from(Utils.getApp());
        val notifyIntent = Intent(Utils.getApp(), NotifyIntentReceiver::class.java);
        notifyIntent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        notifyIntent.putExtra(StringDecoder.decode("", ""), notifyInfo.notifyId());
        notifyIntent.setPackage(AppUtils.getAppPackageName());
        notifyIntent.setAction(NotifyIntentReceiver.getAction());
        val actClickPendingInt = PendingIntent.getBroadcast(Utils.getApp(), notifyInfo.notifyId(), notifyIntent, NotifyBuilder.pendingIntentFlags());

        val remoteMessage = RemoteViews(AppUtils.getAppPackageName(), R.layout.notify_expanded);
        remoteMessage.setTextViewText(R.id.notify_title, notifyInfo.title());
        remoteMessage.setTextViewText(R.id.notify_content, notifyInfo.content());
        remoteMessage.setProgressBar(R.id.notify_progress, 100, notifyInfo.progress(), false);
        remoteMessage.setOnClickPendingIntent(R.id.notify_action, notifyInfo.pendingIntent(NotifyAction.EXPANDED_CLICK));
        remoteMessage.setOnClickPendingIntent(R.id.notify_close, actClickPendingInt);

        val collapsedRemoteMessage = RemoteViews(AppUtils.getAppPackageName(), R.layout.notify_collapsed);
        collapsedRemoteMessage.setTextViewText(R.id.notify_title, notifyInfo.title());
        collapsedRemoteMessage.setTextViewText(R.id.notify_content, notifyInfo.content());
        collapsedRemoteMessage.setProgressBar(R.id.notify_progress, 100, notifyInfo.progress(), false);
        collapsedRemoteMessage.setOnClickPendingIntent(R.id.notify_action, notifyInfo.pendingIntent(NotifyAction.COLLAPSED_CLICK));
        collapsedRemoteMessage.setOnClickPendingIntent(R.id.notify_close, actClickPendingInt);

        NotifyBuilder.createChannel(notificationManager, CHANNEL_ID, notifyInfo.channelName());
        val notification = NotifyBuilder.build(CHANNEL_ID, collapsedRemoteMessage, remoteMessage, notifyInfo.smallIcon());

        if (ContextCompat.checkSelfPermission(AppContextHolder.getContext(), StringDecoder.decode("", "")) != 0) {
            return;
        }
        notificationManager.notify(notifyInfo.notifyId(), notification);
    }
}
