/*
 * Builds and posts one auto-cancelling notification for a brew on the brews channel. Its text
 * depends on whether the brew is overdue or in its fermentation window, and nothing is posted
 * otherwise. The companion's init creates that channel.
 */
package net.telsarel.kombucha.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.brew.NotifiableBrew
import net.telsarel.kombucha.App
import net.telsarel.kombucha.R

/**
 * Posts a notification for each brew that NotifiableBrew.notifier finds ready or overdue, one per brew.
 */
class NotificationHelper {

    fun show(context: Context, brew: NotifiableBrew) {
        // Overdue is checked first, so a brew that is both gets the overdue text; the else branch
        // returns before any notification is built.
        val text = when {
            brew.isOverdue -> R.string.notification_brew_overdue
            brew.isInFermentWindow -> R.string.notification_brew_ready
            else -> return
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(brew.title)
            .setContentText(context.getString(text))
            .setAutoCancel(true)
            .build()
        // The brew id is the notification id, so a later notice for the same brew replaces the
        // earlier one.
        NotificationManagerCompat.from(context).notify(brew.id.toInt(), notification)
    }

    companion object {
        private const val CHANNEL_ID = "brews"

        /** Creates the channel the brew notifications are posted on. */
        fun init() {
            val context = App.getContext()
            // Channels exist from Android O on; on older versions init does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT)
                context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
            }
        }
    }
}
