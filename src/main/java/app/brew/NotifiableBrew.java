/*
 * Turns flagged brews into objects that carry a ferment window and hands them to
 * NotificationHelper. BrewNotifier.notifyBrews queries brews whose notify column is 1, optionally
 * limited to one id. It builds a NotifiableBrew from each row's start date and minimum and maximum
 * hours, keeps those that have a window, and shows one notification per kept brew. The window
 * bounds are absolute times in milliseconds, computed once in the constructor, and the checks
 * compare them to the clock at call time.
 */
package app.brew;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.telsarel.kombucha.notifications.NotificationHelper;
import net.telsarel.kombucha.App;

/**
 * Represents a ferment brew batch with fermentation window metadata.
 */
public final class NotifiableBrew {

    /**
     * The only instance, because BrewNotifier's constructor is private.
     */
    public static final BrewNotifier notifier = new BrewNotifier();

    private long id;
    private String title = "Unknown";
    /**
     * Time in milliseconds at which the brew becomes ready, or 0 for no lower bound.
     */
    private long readyAfter;
    /**
     * Time in milliseconds by which the brew should be finished, or 0 for no upper bound.
     */
    private long readyBefore;

    public NotifiableBrew(long id, String title, long startDateMillis,
                 long minFermentHours, long maxFermentHours) {
        this.id = id;
        setTitle(title);
        // Hours are converted to milliseconds in long arithmetic. A start of 1,000,000 ms with 168
        // hours gives 1,000,000 + 168 × 3,600,000 = 605,800,000. An hour count of zero or less
        // gives 0, not the start time.
        this.readyAfter = minFermentHours > 0
                ? startDateMillis + minFermentHours * 3600 * 1000
                : 0;
        this.readyBefore = maxFermentHours > 0
                ? startDateMillis + maxFermentHours * 3600 * 1000
                : 0;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getReadyBefore() {
        return readyBefore;
    }

    public long getReadyAfter() {
        return readyAfter;
    }

    /**
     * A brew with no upper bound (readyBefore 0) is never overdue, whatever the clock says.
     */
    public boolean isOverdue() {
        return readyBefore > 0 && new Date().getTime() > readyBefore;
    }

    public boolean isInFermentWindow() {
        long now = new Date().getTime();
        // A readyBefore of 0 means no upper bound, so a brew with only a minimum bound stays in its
        // window once the minimum has passed.
        return readyAfter > 0
                && readyAfter <= now && (readyBefore == 0 || now < readyBefore);
    }

    /**
     * False only when both hour counts were zero or less; queryPendingBrews drops such brews.
     */
    public boolean hasFermentWindow() {
        return readyAfter > 0 || readyBefore > 0;
    }

    public void setTitle(String title) {
        this.title = title != null ? title.trim() : "";
    }

    /**
     * Fires ferment-ready notifications for flagged batches.
     */
    public static final class BrewNotifier {
        private BrewNotifier() {
        }

        /**
         * A brewId of zero or less notifies every flagged brew; a positive id limits it to that
         * brew, and only if it is flagged. A new NotificationHelper is created for each brew.
         */
        public void notifyBrews(Context context, long brewId) {
            List<NotifiableBrew> brewList = queryPendingBrews(brewId);
            for (NotifiableBrew brew : brewList) {
                NotificationHelper notificationHelper = new NotificationHelper();
                notificationHelper.show(context, brew);
            }
        }

        private List<NotifiableBrew> queryPendingBrews(long brewId) {
            List<NotifiableBrew> brewList = new ArrayList<NotifiableBrew>();
            // For brewId 5 the selection becomes brew_notify=1 and _id=5; for 0 it is
            // brew_notify=1 alone.
            String selection = BrewTable.COLUMN_NOTIFY + "=1"
                    + (brewId > 0 ? " and " + BrewTable.COLUMN_ID + "=" + brewId : "");
            ContentResolver contentResolver = App.getContext().getContentResolver();
            Cursor cursor = contentResolver.query(BrewTable.BrewUri.contentUri, new String[]{
                            BrewTable.COLUMN_ID,
                            BrewTable.COLUMN_TITLE,
                            BrewTable.COLUMN_START_DATE,
                            BrewTable.COLUMN_MIN_FERMENT_HOURS,
                            BrewTable.COLUMN_MAX_FERMENT_HOURS
                    },
                    selection,
                    null, null);

            // A null cursor gives an empty list. Otherwise the cursor is closed after the loop,
            // and rows without a window are skipped rather than returned.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow(BrewTable.COLUMN_ID));
                        String title = cursor.getString(cursor.getColumnIndexOrThrow(BrewTable.COLUMN_TITLE));
                        long startDate = cursor.getLong(cursor.getColumnIndexOrThrow(BrewTable.COLUMN_START_DATE));
                        long minFermentHours = cursor.getLong(cursor.getColumnIndexOrThrow(BrewTable.COLUMN_MIN_FERMENT_HOURS));
                        long maxFermentHours = cursor.getLong(cursor.getColumnIndexOrThrow(BrewTable.COLUMN_MAX_FERMENT_HOURS));
                        NotifiableBrew brew = new NotifiableBrew(id, title, startDate, minFermentHours, maxFermentHours);
                        if (brew.hasFermentWindow()) {
                            brewList.add(brew);
                        }
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
            return brewList;
        }
    }

}
