/*
 * Lets the user enter a duration as days plus hours, then sends the total in hours to the host
 * activity along with the id of the button that asked for it. The static factory builds the
 * fragment with an arguments bundle holding that id and the starting hours, and onCreate reads
 * them back. onCreateDialog splits the hours into the two fields. The positive button's handler is
 * attached once the dialog is shown; it normalises both fields and computes the total. The host
 * must implement OnDurationSelectedListener, which onAttach checks and onDetach drops.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.util.DataUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import net.telsarel.kombucha.R;

/**
 * Dialog for choosing a duration in days and hours.
 */
public final class DurationDialogFragment extends DialogFragment {

    /**
     * Single shared Factory instance; dialogs are created with factory.newInstance(buttonId,
     * nbHours).
     */
    public static final DurationDialogFragment.Factory factory = new DurationDialogFragment.Factory(null);

    /**
     * the button ID that requires this fragment.
     * It will be send back to the parent activity to recognize the button which needs to be updated
     * with the new duration.
     */
    private int buttonId;

    /** The number of hours that was previously set to display.*/
    private long nbHours;

    /** Listener of the fragment that will be notified of the submitted duration (in hours)*/
    private OnDurationSelectedListener listener;


    /**
     * Cancels through getDialog rather than the passed interface; checkNotNull throws if no dialog
     * is attached at that moment.
     */
    private final void onCancelClicked(DialogInterface dialog, int which) {
        Dialog dlg = this.getDialog();
        Intrinsics.checkNotNull(dlg);
        dlg.cancel();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = this.getActivity();
        // getActivity is null when the fragment is not attached, and both the inflater and the
        // builder need it.
        if (activity == null) {
            throw new RuntimeException("Activity is null in DialogSelectDurationFragment.onCreateDialog");
        } else {
            LayoutInflater inflater = activity.getLayoutInflater();
            Intrinsics.checkNotNullExpressionValue(inflater, "activity.layoutInflater");
            View dialogViewGroup = inflater.inflate(R.layout.dialog_select_duration, null);
            final EditText daysInput = dialogViewGroup.findViewById(R.id.editNumberDays);
            final EditText hoursInput = dialogViewGroup.findViewById(R.id.editNumberHours);
            // Splits the stored hours for display, e.g. 53 hours shows 2 days and 5 hours; without
            // arguments both fields show 0.
            daysInput.setText(String.valueOf(this.nbHours / 24L));
            hoursInput.setText(String.valueOf(this.nbHours % 24L));
            // The positive button gets a null listener here; its real handler is installed in
            // onShow below.
            final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(this.getString(R.string.enter_a_duration)).setView(dialogViewGroup).setPositiveButton(R.string.add, null).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    onCancelClicked(dialogInterface, which);
                }
            }).create();
            Intrinsics.checkNotNullExpressionValue(dialog, "Builder(activity)\n      \u2026log!!.cancel() }.create()");
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // the click listener is set here so that an invalid input does not close the dialog by itself
                    Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CharSequence days = daysInput.getText().toString();
                            CharSequence hours = hoursInput.getText().toString();
                            // Parsing works on the raw text; the trimmed form computed below is
                            // only used to detect blank input.
                            Long daysValue = DataUtils.parseLongOrNull(days);
                            Long hoursValue = DataUtils.parseLongOrNull(hours);

                            // skip the characters <= ' ' at both ends of the days input
                            int daysEnd = days.length() - 1;
                            int daysStart = 0;
                            boolean daysStartFound = false;
                            while (daysStart <= daysEnd) {
                                // 32 is the space character, so tabs, newlines and other control
                                // characters count as blank too. The loop first moves daysStart
                                // forward to the first non-blank character, then moves daysEnd
                                // back; for "  4 " it stops with start 2 and end 2.
                                boolean isBlank = Intrinsics.compare(days.charAt(!daysStartFound ? daysStart : daysEnd), 32) <= 0;
                                if (!daysStartFound) {
                                    if (!isBlank) {
                                        daysStartFound = true;
                                    } else {
                                        ++daysStart;
                                    }
                                    continue;
                                }
                                if (!isBlank) {
                                    break;
                                }
                                --daysEnd;
                            }

                            // Blank text, or text DataUtils could not parse, falls back to 0, and
                            // "0" is written back into the field so it matches the value sent.
                            if (TextUtils.isEmpty(days.subSequence(daysStart, daysEnd + 1).toString()) || daysValue == null) {
                                daysInput.setText("0");
                                daysValue = 0L;
                            }

                            // skip the characters <= ' ' at both ends of the hours input
                            int hoursEnd = hours.length() - 1;
                            int hoursStart = 0;
                            boolean hoursStartFound = false;
                            while (hoursStart <= hoursEnd) {
                                boolean isBlank = Intrinsics.compare(hours.charAt(!hoursStartFound ? hoursStart : hoursEnd), 32) <= 0;
                                if (!hoursStartFound) {
                                    if (!isBlank) {
                                        hoursStartFound = true;
                                    } else {
                                        ++hoursStart;
                                    }
                                    continue;
                                }
                                if (!isBlank) {
                                    break;
                                }
                                --hoursEnd;
                            }

                            // Same fallback for hours; hours are not limited to 0..23, so 30 hours
                            // is kept as entered and simply added to the total.
                            if (TextUtils.isEmpty(hours.subSequence(hoursStart, hoursEnd + 1).toString()) || hoursValue == null) {
                                hoursInput.setText("0");
                                hoursValue = 0L;
                            }

                            OnDurationSelectedListener durationListener = listener;
                            Intrinsics.checkNotNull(durationListener);
                            // The total is days times 24 plus hours, e.g. 1 day and 30 hours gives
                            // 54, and buttonId goes back unchanged. checkNotNull throws if
                            // onDetach has already cleared the listener.
                            durationListener.onDurationSelected(daysValue * 24L + hoursValue.longValue(), buttonId);
                            // Dismissal is done here by hand because this handler replaces the
                            // builder's default one, which would have closed the dialog on its
                            // own.
                            dialog.dismiss();
                        }
                    });
                }
            });
            return dialog;
        }
    }


    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);

        if (context instanceof OnDurationSelectedListener) {
            this.listener = (OnDurationSelectedListener) context;
        } else {
            throw new RuntimeException(context + " must implement onSelectedDuration");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        // Missing arguments leave buttonId and nbHours at 0.
        if (args != null) {
            this.buttonId = args.getInt("buttonID");
            this.nbHours = args.getLong("nbHours");
        }

    }

    /**
     * Receives the total in hours and the button id that was given to newInstance.
     */
    public interface OnDurationSelectedListener {
        void onDurationSelected(long hours, int buttonId);
    }

    public static final class Factory {

        /**
         * This public constructor ignores its marker argument and delegates to the private
         * no-argument constructor.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final DurationDialogFragment newInstance(int buttonId, long nbHours) {
            DurationDialogFragment frag = new DurationDialogFragment();
            Bundle args = new Bundle();
            args.putInt("buttonID", buttonId);
            args.putLong("nbHours", nbHours);
            frag.setArguments(args);
            return frag;
        }

        private Factory() {
        }
    }

}
