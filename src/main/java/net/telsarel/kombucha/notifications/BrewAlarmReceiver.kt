package net.telsarel.kombucha.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import app.brew.NotifiableBrew

/**
 * Runs the brew notifier for one brew when its alarm goes off; the brew editor sets the alarm when
 * it saves a brew flagged to notify.
 */
class BrewAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra reads as brew id 0.
        NotifiableBrew.notifier.notifyBrews(context, intent.getLongExtra(EXTRA_BREW_ID, 0))
    }

    companion object {
        private const val EXTRA_BREW_ID = "net.telsarel.kombucha.BREW_ID"

        /**
         * Sets the brew's alarm (one per brew) at the opening of its fermentation window, or at its
         * end when it has no minimum; a time already past goes off at once.
         */
        @JvmStatic
        fun schedule(context: Context, brew: NotifiableBrew) {
            // A brew without a fermentation window gets no alarm here.
            if (!brew.hasFermentWindow()) {
                return
            }
            val intent = Intent(context, BrewAlarmReceiver::class.java).putExtra(EXTRA_BREW_ID, brew.id)
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                    // FLAG_IMMUTABLE exists only from API 23, and from API 31 every PendingIntent
                    // must state its mutability.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
            // The brew id as request code keeps one PendingIntent per brew, so saving again
            // replaces that brew's alarm and extras. toInt keeps the low 32 bits.
            val operation = PendingIntent.getBroadcast(context, brew.id.toInt(), intent, flags)
            // A readyAfter of 0 means no minimum.
            val time = if (brew.readyAfter > 0) brew.readyAfter else brew.readyBefore
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // set is inexact from API 19, so the alarm can come late.
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, operation)
        }
    }
}
