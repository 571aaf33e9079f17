/*
 * Shows a dialog with a date tab and a time tab, both seeded from a copy of the caller's Calendar.
 * Picker callbacks write into that private copy and refresh the title with its formatted value.
 * getDateTime instead builds a new Date straight from the pickers. Horizontal swipes seen by
 * onTouchEvent switch tabs with slide animations. An OnShowListener restyles the buttons, which
 * AlertDialog only creates once it is shown.
 */
package ui.datetime;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Date;

import app.util.DataUtils;

import net.telsarel.kombucha.R;

public  class DateTimeDialog extends AlertDialog
        implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

    private TabHost tabHost;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private LinearLayout datePage;
    private LinearLayout timePage;
    /**
     * A private copy of the chosen date and time. It drives only the title, because getDateTime
     * reads the pickers instead.
     */
    private Calendar calendar;
    /**
     * Length of each slide animation in milliseconds.
     */
    private long animationDuration=500;
    /**
     * X position of the last ACTION_DOWN, compared with the ACTION_UP X to find the swipe
     * direction.
     */
    private float swipeStartX;

    @SuppressLint("ResourceAsColor")
    public DateTimeDialog(final Context context, String title, Calendar calendarToSet) {

        super(context);

        // Reads the device's 12/24-hour setting so the time picker matches it.
        boolean is24h = android.text.format.DateFormat.is24HourFormat(context);

        View view = getLayoutInflater().inflate(R.layout.dialog_date_time_picker, null);

        tabHost = (TabHost) view.findViewById(R.id.tabhost);
        // setup must run before addTab when the TabHost comes from findViewById rather than from a
        // TabActivity.
        tabHost.setup();

        TabSpec dateTab = tabHost.newTabSpec("tabDate");
        // The tab contents are the same LinearLayouts later held in datePage and timePage, so the
        // swipe animations move the tab pages themselves.
        dateTab.setContent(R.id.linearLayoutDatePicker);
        dateTab.setIndicator(context.getString(R.string.date));
        tabHost.addTab(dateTab);

        TabSpec timeTab = tabHost.newTabSpec("tabTime");
        timeTab.setContent(R.id.linearLayoutTimePicker);
        timeTab.setIndicator(context.getString(R.string.time));
        tabHost.addTab(timeTab);

        this.setView(view);

        this.datePicker = (DatePicker) view.findViewById(R.id.datePickerInDialog);
        this.timePicker = (TimePicker) view.findViewById(R.id.timePickerInDialog);
        this.timePicker.setIs24HourView(is24h);
        this.datePage = (LinearLayout) view.findViewById(R.id.linearLayoutDatePicker);
        this.timePage = (LinearLayout) view.findViewById(R.id.linearLayoutTimePicker);


        // This title is shown only until updateTitle replaces it at the end of the constructor.
        this.setTitle(title);

        // Copies only the time value into a new Calendar, so changes made through the pickers
        // never alter the caller's object.
        this.calendar = Calendar.getInstance();
        this.calendar.setTime(calendarToSet.getTime());
        // Calendar.MONTH is zero-based, as DatePicker.init expects. Passing this as the listener
        // routes date changes to onDateChanged.
        this.datePicker.init(this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH), this.calendar.get(Calendar.DATE), this);
        // The hour and minute are seeded before the listener is registered, so seeding does not
        // trigger onTimeChanged.
        this.timePicker.setHour(this.calendar.get(Calendar.HOUR_OF_DAY));
        this.timePicker.setMinute(this.calendar.get(Calendar.MINUTE));
        this.timePicker.setOnTimeChangedListener(this);

        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                AlertDialog dialog = (AlertDialog) di;
                // getButton returns null for a button that was never set, so the caller must
                // configure the neutral, negative and positive buttons before showing the dialog.
                Button b = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                b.setBackgroundColor(ContextCompat.getColor(context, R.color.colorButtonGrey));
                b.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                b = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                b.setBackgroundColor(ContextCompat.getColor(context, R.color.colorButtonRed));
                b.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setBackgroundColor(ContextCompat.getColor(context, R.color.colorButtonPositive));
                b.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,  // width
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes raw pixels, so 8 is 8 px on every screen density.
                layoutParams.setMargins(8,0,8,0);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setLayoutParams(layoutParams);
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setLayoutParams(layoutParams);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setLayoutParams(layoutParams);
            }
        });

        updateTitle();
    }

    private Animation slideInFromLeft() {
        Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromLeft.setDuration(this.animationDuration);
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLeft;
    }

    private Animation slideInFromRight() {
        Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight.setDuration(this.animationDuration);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    private Animation slideOutToLeft() {
        Animation outToLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        outToLeft.setDuration(this.animationDuration);
        outToLeft.setInterpolator(new AccelerateInterpolator());
        return outToLeft;
    }

    private Animation slideOutToRight() {
        Animation outToRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        outToRight.setDuration(this.animationDuration);
        outToRight.setInterpolator(new AccelerateInterpolator());
        return outToRight;
    }

    private void updateTitle() {
        this.setTitle(DataUtils.dateTimeFormat.format(this.calendar.getTimeInMillis()));
    }

    public Date getDateTime() {
        // Starts from the current time and overwrites only the date, hour and minute, so seconds
        // and milliseconds come from the clock at the moment of the call.
        Calendar dateTime = Calendar.getInstance();
        dateTime.set(this.datePicker.getYear(), this.datePicker.getMonth(), this.datePicker.getDayOfMonth());
        // getCurrentHour returns 0 to 23 even in 12-hour view, which matches HOUR_OF_DAY.
        dateTime.set(Calendar.HOUR_OF_DAY, this.timePicker.getCurrentHour().intValue());
        dateTime.set(Calendar.MINUTE, this.timePicker.getCurrentMinute().intValue());
        return dateTime.getTime();
    }

    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // This three-field set leaves the hour and minute already stored unchanged.
        this.calendar.set(year, monthOfYear, dayOfMonth);
        this.updateTitle();
    }
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        this.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        this.calendar.set(Calendar.MINUTE, minute);
        this.updateTitle();
    }


    /**
     * Ending to the right of the start moves back a tab, ending to the left moves forward, and
     * equal X does nothing.
     */
    public boolean onTouchEvent(MotionEvent touchEvent) {
        switch (touchEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.swipeStartX = touchEvent.getX();
                break;
            case MotionEvent.ACTION_UP:
                float currentX = touchEvent.getX();
                // Down at x=100 and up at x=300 is a rightward swipe, which moves back one tab.
                if (this.swipeStartX < currentX) {
                    this.switchTab(false);
                }

                // Down at x=300 and up at x=100 is a leftward swipe, which moves forward one tab.
                if (this.swipeStartX > currentX) {
                    this.switchTab(true);

                }
                break;
        }


        // The event is passed on to the default handling whichever branch ran.
        return super.onTouchEvent(touchEvent);
    }
    private void switchTab(boolean forward) {

        if(!forward) {
            // On the first tab a backward swipe does nothing.
            if (this.tabHost.getCurrentTab()!=0) {
                this.tabHost.setCurrentTab(this.tabHost.getCurrentTab() - 1);
                // Both pages get animations on every switch, so the date page slides in from the
                // left while the time page slides out to the right.
                this.datePage.setAnimation(this.slideInFromLeft());
                this.timePage.setAnimation(this.slideOutToRight());
            }

        } else {
            // With two tabs the last index is 1, so a forward swipe from the time tab does
            // nothing.
            if( this.tabHost.getCurrentTab()!= this.tabHost.getTabWidget().getTabCount()-1) {
                this.tabHost.setCurrentTab(this.tabHost.getCurrentTab() + 1);
                this.datePage.setAnimation(this.slideOutToLeft());
                this.timePage.setAnimation(this.slideInFromRight());

            }

        }
    }

}
