/*
 * Tests the fermentation window notifications end to end, from a brew saved in the editor to the
 * alarm that posts its notification. saveBrew inserts a brew through the content provider, opens
 * it in EditBrewActivity, sets its notify box and saves it, which is where the alarm is scheduled
 * or skipped. alarmOf finds that brew's alarm by the brew id extra among the shadow alarm
 * manager's scheduled alarms. fireAlarmOf fires the alarm and idles so the broadcast can post a
 * notification. The tests check that a brew is notified only when it is flagged and in or past its
 * window, with its title and a ready or overdue text.
 */
package net.telsarel.kombucha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.brew.NotifiableBrew;
import app.brew.BrewTable;

@RunWith(RobolectricTestRunner.class)
public class BrewNotificationTest {

    @Before
    public void freshDatabase() throws Exception {
        // Reseeding before each test keeps brews inserted by other tests out of the counts.
        SeededDatabase.fresh();
    }
    /**
     * Milliseconds per hour, used to turn hour counts into start dates and alarm trigger times.
     */
    private static final long HOUR = 3600 * 1000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /** A brew started this many hours ago, saved in the editor with its notify flag as given. */
    private long saveBrew(String title, long startedHoursAgo, long minHours, long maxHours, boolean notify) {
        ContentValues values = new ContentValues();
        values.put(BrewTable.COLUMN_TITLE, title);
        values.put(BrewTable.COLUMN_DESCRIPTION, "");
        values.put(BrewTable.COLUMN_BREWING_TYPE_ID, 1);
        values.put(BrewTable.COLUMN_BREWING_STAGE_ID, 1);
        // The start date is set back from now, so the window described by the brew's hour bounds
        // may already be open when the editor saves.
        values.put(BrewTable.COLUMN_START_DATE, System.currentTimeMillis() - startedHoursAgo * HOUR);
        values.put(BrewTable.COLUMN_MIN_FERMENT_HOURS, minHours);
        values.put(BrewTable.COLUMN_MAX_FERMENT_HOURS, maxHours);
        Uri uri = app.getContentResolver().insert(BrewTable.BrewUri.contentUri, values);
        long brewId = Long.parseLong(uri.getLastPathSegment());

        // With the brew id extra, the editor loads the inserted brew instead of starting a new
        // one.
        Intent intent = new Intent(app, EditBrewActivity.class).putExtra("net.telsarel.kombucha.BREW_ID", brewId);
        EditBrewActivity editor = Robolectric.buildActivity(EditBrewActivity.class, intent).setup().get();
        ((CheckBox) editor.findViewById(R.id.cbxEditBrewNotify)).setChecked(notify);
        // Saving through the menu item runs the editor's save path, which decides whether an alarm
        // is set.
        shadowOf(editor).clickMenuItem(R.id.menu_save_brew);
        return brewId;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The alarm set for this brew. */
    private ShadowAlarmManager.ScheduledAlarm alarmOf(long brewId) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The pending intent's saved intent carries the brew id. If none matches, null is
            // returned, which the unflagged case relies on.
            if (shadowOf(alarm.operation).getSavedIntent().getLongExtra("net.telsarel.kombucha.BREW_ID", 0) == brewId) {
                return alarm;
            }
        }
        return null;
    }

    /** Makes the brew's alarm go off now, as the alarm manager would, and lets its broadcast run. */
    private void fireAlarmOf(long brewId) {
        // Callers must pass a brew that has a scheduled alarm, because the found alarm is handed
        // straight to fireAlarm.
        alarms.fireAlarm(alarmOf(brewId));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aFlaggedBrewWhoseWindowOpenedIsNotifiedOnceWithItsTitle() {
        // Started 48 h ago with a window of 24 to 240 h, the brew is 24 h into its window, so
        // firing yields the ready text.
        long brewId = saveBrew("Ready kombucha", 48, 24, 240, true);
        fireAlarmOf(brewId);

        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("Ready kombucha", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.notification_brew_ready),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void onlyAFlaggedBrewInOrPastItsWindowIsNotifiedWhenItsAlarmGoesOff() {
        // not flagged: no alarm, and the notifier passes it over
        long unflagged = saveBrew("Unflagged", 48, 24, 240, false);
        assertEquals(null, alarmOf(unflagged));
        // Calling the notifier directly shows that the flag alone keeps the brew out, not just the
        // missing alarm.
        NotifiableBrew.notifier.notifyBrews(app, unflagged);
        assertTrue(notifications().isEmpty());

        // window not open yet: the alarm is set for its opening, and nothing comes before it
        long startedLater = System.currentTimeMillis();
        long brewId = saveBrew("Started an hour ago", 1, 24, 240, true);
        // Started 1 h ago with a 24 h minimum, the window opens 23 h from now. Because
        // startedLater is read before saving, a one-minute tolerance covers the time spent
        // building the editor.
        assertEquals(startedLater + 23 * HOUR, alarmOf(brewId).getTriggerAtMs(), 60 * 1000);
        // Firing before the window opens must post nothing.
        fireAlarmOf(brewId);
        assertTrue(notifications().isEmpty());

        // past its window: notified as overdue; with only a maximum, the alarm is set for it
        fireAlarmOf(saveBrew("Forgotten kefir", 300, 0, 240, true));
        assertEquals(1, notifications().size());
        assertEquals("Forgotten kefir", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.notification_brew_overdue),
                notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // with only a minimum, the window stays open once it has passed
        fireAlarmOf(saveBrew("No maximum", 48, 24, 0, true));
        // A maximum of 0 sets no end, so at 48 h, past the 24 h minimum, the brew is ready. It is
        // the second notification because the overdue one is still posted.
        assertEquals(2, notifications().size());
        assertEquals(app.getString(R.string.notification_brew_ready),
                notifications().get(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
