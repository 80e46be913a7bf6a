/*
 * Builds and posts a custom notification with a progress bar in two layouts, collapsed and
 * expanded, and handles its dismissal. showNotification wires each layout's close button to one
 * broadcast PendingIntent aimed at NotifyIntentReceiver, carrying the notification id as an extra.
 * The receiver then calls dismissNotification, which cancels that id and may log an event.
 * CHANNEL_ID is used both to create the channel and to build the notification, so the notification
 * lands in the channel just registered.
 */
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
        // The cancel runs first and unconditionally; a pushUrl matching neither value below, null
        // included, only cancels and logs nothing.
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
        // The explicit receiver class, package and action together let the broadcast reach only
        // this app's NotifyIntentReceiver and pass its action check.
        val notifyIntent = Intent(Utils.getApp(), NotifyIntentReceiver::class.java);
        notifyIntent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // This id is what the receiver reads back to know which notification to cancel.
        notifyIntent.putExtra(StringDecoder.decode("", ""), notifyInfo.notifyId());
        notifyIntent.setPackage(AppUtils.getAppPackageName());
        notifyIntent.setAction(NotifyIntentReceiver.getAction());
        // Using the notification id as the request code gives each id its own PendingIntent, so
        // two notifications do not share one intent with the other's extras.
        val dismissIntent = PendingIntent.getBroadcast(Utils.getApp(), notifyInfo.notifyId(), notifyIntent, NotifyBuilder.pendingIntentFlags());

        val expandedView = RemoteViews(AppUtils.getAppPackageName(), R.layout.notify_expanded);
        expandedView.setTextViewText(R.id.notify_title, notifyInfo.title());
        expandedView.setTextViewText(R.id.notify_content, notifyInfo.content());
        // Max is 100, so progress is read as a percentage; for example 40 fills the bar two
        // fifths.
        expandedView.setProgressBar(R.id.notify_progress, 100, notifyInfo.progress(), false);
        expandedView.setOnClickPendingIntent(R.id.notify_action, notifyInfo.pendingIntent(NotifyAction.EXPANDED_CLICK));
        // Both layouts share this dismiss intent, so closing from either view takes the same path.
        expandedView.setOnClickPendingIntent(R.id.notify_close, dismissIntent);

        val collapsedView = RemoteViews(AppUtils.getAppPackageName(), R.layout.notify_collapsed);
        collapsedView.setTextViewText(R.id.notify_title, notifyInfo.title());
        collapsedView.setTextViewText(R.id.notify_content, notifyInfo.content());
        collapsedView.setProgressBar(R.id.notify_progress, 100, notifyInfo.progress(), false);
        collapsedView.setOnClickPendingIntent(R.id.notify_action, notifyInfo.pendingIntent(NotifyAction.COLLAPSED_CLICK));
        collapsedView.setOnClickPendingIntent(R.id.notify_close, dismissIntent);

        // The channel is registered before the notification is built, so it exists when the
        // notification is posted.
        NotifyBuilder.createChannel(notificationManager, CHANNEL_ID, notifyInfo.channelName());
        val notification = NotifyBuilder.build(CHANNEL_ID, collapsedView, expandedView, notifyInfo.smallIcon());

        // 0 is PackageManager.PERMISSION_GRANTED; without the permission the method returns
        // silently after building, and nothing is shown.
        if (ContextCompat.checkSelfPermission(AppContextHolder.getContext(), StringDecoder.decode("", "")) != 0) {
            return;
        }
        notificationManager.notify(notifyInfo.notifyId(), notification);
    }
}
