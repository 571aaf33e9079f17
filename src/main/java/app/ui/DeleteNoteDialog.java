/*
 * Asks the user to confirm deleting a note and reports the answer to the hosting activity through
 * Listener. The host is captured in onAttach and released in onDetach, and the positive and
 * negative buttons forward to onDeleteConfirmed and onDeleteCancelled with this dialog fragment,
 * leaving the host to act on the choice. Both buttons are restyled with white text, coloured
 * backgrounds and a left margin once the dialog is shown.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

public class DeleteNoteDialog extends DialogFragment {

    /**
     * The attached host activity; non-null only between onAttach and onDetach.
     */
    private Listener listener;

    public interface Listener {
        void onDeleteConfirmed(DialogFragment dialogFragment);

        void onDeleteCancelled(DialogFragment dialogFragment);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // May be null when the fragment is not attached, which the styling code in onShow checks
        // for.
        final Context context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(net.telsarel.kombucha.R.string.view_brew_note_dialog_delete)
                .setPositiveButton(net.telsarel.kombucha.R.string.delete, this::onConfirmClick)
                .setNegativeButton(net.telsarel.kombucha.R.string.cancel, this::onCancelClick);

        AlertDialog dialog = builder.create();
        // AlertDialog creates its buttons only when shown, so styling waits for onShow; getButton
        // can still return null, which the checks below skip.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                final LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );

                // Margins are in pixels, and this one params object is applied to both buttons.
                params.setMargins(16, 0, 0, 0);

                Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (b != null && context != null) {
                    b.setTextColor(ContextCompat.getColor(context, net.telsarel.kombucha.R.color.colorWhite));

                    b.setBackgroundColor(ContextCompat.getColor(context, net.telsarel.kombucha.R.color.colorButtonRed));
                    b.setLayoutParams(params);
                }

                b = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (b != null && context != null) {
                    b.setTextColor(ContextCompat.getColor(context, net.telsarel.kombucha.R.color.colorWhite));

                    b.setBackgroundColor(ContextCompat.getColor(context, net.telsarel.kombucha.R.color.colorButtonGrey));
                    b.setLayoutParams(params);
                }
            }
        });
        return dialog;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // A host that does not implement Listener fails here at attach time rather than on the
        // first button press.
        if (context instanceof Listener) {
            listener = (Listener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement onDeleteNoteDialogListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    private void onConfirmClick(final DialogInterface dialog, final int which) {
        // Relies on onAttach having stored the listener before the dialog could be shown.
        listener.onDeleteConfirmed(this);
    }

    private void onCancelClick(final DialogInterface dialog, final int which) {
        listener.onDeleteCancelled(this);
    }
}
