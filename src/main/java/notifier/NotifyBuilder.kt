/*
 * Builds the pieces needed to post a custom-view notification. One is a default-importance
 * channel, which must exist before a notification on that channel id is posted on Android 8 and
 * later. The other is the notification itself, with collapsed and expanded views, set to close
 * when tapped. NotifyInfo uses the same pending-intent flags.
 */
package notifier

import android.app.Notification
import android.app.PendingIntent
import android.widget.RemoteViews
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.data.AppContextHolder

/** The notification channel and the notification with its collapsed and expanded views. */
object NotifyBuilder {
    @JvmStatic
    fun pendingIntentFlags(): Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    @JvmStatic
    fun createChannel(manager: NotificationManagerCompat, channelId: String, channelName: String) {
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(channelName)
                .build()
        )
    }

    @JvmStatic
    fun build(channelId: String, collapsed: RemoteViews, expanded: RemoteViews, smallIcon: Int): Notification =
        NotificationCompat.Builder(AppContextHolder.getContext(), channelId)
            .setSmallIcon(smallIcon)
            .setCustomContentView(collapsed)
            .setCustomBigContentView(expanded)
            .setAutoCancel(true)
            .build()
}
