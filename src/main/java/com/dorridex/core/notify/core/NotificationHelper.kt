package com.dorridex.core.notify.core

import android.app.PendingIntent
import android.content.Intent
import android.widget.RemoteViews
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.analytics.EventQueue
import com.blankj.utilcode.util.c0_2
import com.blankj.utilcode.util.d
import com.dorridex.core.R
import appcontext.AppContextHolder
import notifier.NotifyAction
import notifier.NotifyBuilder
import notifier.NotifyInfo
import StringTable.StringDecoder
import payload.NotifyPayload

object NotificationHelper {
    @JvmField
    val CHANNEL_ID = StringDecoder.decode("", "")

    // Cancels the notification and reports the dismissal for the two known sources.
    fun dismissNotification(id: Int, pushUrl: String?) {
        NotificationManagerCompat.from(c0_2.a()).cancel(id)
        if (pushUrl==StringDecoder.decode("", "")) {
            EventQueue.trackPairs(
                StringDecoder.decode("", ""),
                NotifyPayload.of(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            )
        } else if (pushUrl==StringDecoder.decode("", "")) {
            EventQueue.trackPairs(
                StringDecoder.decode("", ""),
                NotifyPayload.of(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            )
        }
    }

    fun showNotification(notifyInfo: NotifyInfo) {
        val notificationManager = NotificationManagerCompat.from(c0_2.a());
        val notifyIntent = Intent(c0_2.a(), NotifyIntentReceiver::class.java);
        notifyIntent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        notifyIntent.putExtra(StringDecoder.decode("", ""), notifyInfo.notifyId());
        notifyIntent.setPackage(d.a());
        notifyIntent.setAction(NotifyIntentReceiver.getAction());
        val actClickPendingInt = PendingIntent.getBroadcast(c0_2.a(), notifyInfo.notifyId(), notifyIntent, NotifyBuilder.pendingIntentFlags());

        val remoteMessage = RemoteViews(d.a(), R.layout.notify_expanded);
        remoteMessage.setTextViewText(R.id.notify_title, notifyInfo.title());
        remoteMessage.setTextViewText(R.id.notify_content, notifyInfo.content());
        remoteMessage.setProgressBar(R.id.notify_progress, 100, notifyInfo.progress(), false);
        remoteMessage.setOnClickPendingIntent(R.id.notify_action, notifyInfo.pendingIntent(NotifyAction.EXPANDED_CLICK));
        remoteMessage.setOnClickPendingIntent(R.id.notify_close, actClickPendingInt);

        val collapsedRemoteMessage = RemoteViews(d.a(), R.layout.notify_collapsed);
        collapsedRemoteMessage.setTextViewText(R.id.notify_title, notifyInfo.title());
        collapsedRemoteMessage.setTextViewText(R.id.notify_content, notifyInfo.content());
        collapsedRemoteMessage.setProgressBar(R.id.notify_progress, 100, notifyInfo.progress(), false);
        collapsedRemoteMessage.setOnClickPendingIntent(R.id.notify_action, notifyInfo.pendingIntent(NotifyAction.COLLAPSED_CLICK));
        collapsedRemoteMessage.setOnClickPendingIntent(R.id.notify_close, actClickPendingInt);

        NotifyBuilder.createChannel(notificationManager, CHANNEL_ID, notifyInfo.channelName());
        val notification = NotifyBuilder.build(CHANNEL_ID, collapsedRemoteMessage, remoteMessage, notifyInfo.smallIcon());

        if (ContextCompat.checkSelfPermission(AppContextHolder.context(), StringDecoder.decode("", "")) != 0) {
            return;
        }
        notificationManager.notify(notifyInfo.notifyId(), notification);
    }
}
