/*
 * Holds the fixed content of one notification and builds a separate PendingIntent for each
 * tappable view.
 */
package notifier

import android.app.PendingIntent
import android.content.Intent
import app.data.AppContextHolder

/** What one notification shows; a tap on it opens the app with the tapped view as [EXTRA_ACTION]. */
class NotifyInfo(
    private val id: Int,
    private val title: CharSequence,
    private val content: CharSequence,
    private val progress: Int,
    private val channelName: String,
    private val smallIcon: Int,
) {
    fun notifyId(): Int = id

    fun title(): CharSequence = title

    fun content(): CharSequence = content

    fun progress(): Int = progress

    fun channelName(): String = channelName

    fun smallIcon(): Int = smallIcon

    fun pendingIntent(action: NotifyAction): PendingIntent {
        val context = AppContextHolder.getContext()
        // Falls back to a bare ACTION_MAIN intent limited to this package when the package
        // declares no launch activity.
        val intent = (context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent(Intent.ACTION_MAIN).setPackage(context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(EXTRA_ACTION, action.name)
        // Intents that differ only in their extras match as the same PendingIntent, so the request
        // code id * 2 + ordinal keeps the two views apart. For id 5, EXPANDED_CLICK gets 10 and
        // COLLAPSED_CLICK gets 11, so FLAG_UPDATE_CURRENT cannot overwrite one view's action with
        // the other's.
        return PendingIntent.getActivity(context, id * 2 + action.ordinal, intent, NotifyBuilder.pendingIntentFlags())
    }

    companion object {
        const val EXTRA_ACTION = "notify_action"
    }
}
