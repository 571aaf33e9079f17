/*
 * Asks the user to confirm deleting a brew, using a platform AlertDialog whose Delete and Cancel
 * buttons are restyled once it is shown. The host activity must implement
 * OnDeleteBrewDialogListener, which onAttach checks. Each button reports back with this fragment,
 * and the listener is cleared in onDestroyView.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import net.telsarel.kombucha.R;

public class DeleteBrewDialogFragment extends DialogFragment {

    /**
     * The host activity, set in onAttach; both button handlers call it directly.
     */
    private OnDeleteBrewDialogListener listener;

    public interface OnDeleteBrewDialogListener {
        void onDeleteConfirmed(DialogFragment frag);
        void onDeleteCancelled(DialogFragment frag);
    }

    /**
     * The dialog and button id are ignored; the host receives this fragment instead.
     */
    private void onDeleteClick(DialogInterface dialog, int id) {
        listener.onDeleteConfirmed(this);
    }

    private void onCancelClick(DialogInterface dialog, int id) {
        listener.onDeleteCancelled(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //this is the context AlertDialog uses to create the dialog options
        final Context context = getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.dialog_delete_brew)
                .setPositiveButton(R.string.delete, (dialog, id) -> this.onDeleteClick(dialog, id))
                .setNegativeButton(R.string.cancel, (dialog, id) -> this.onCancelClick(dialog, id));

        final AlertDialog alertDialog = builder.create();
        // The buttons exist only once the dialog is shown, so their styling goes in the show
        // listener and not right after create().
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                //set up a layout to add some padding between positive and negative buttons
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // A left margin of 16 pixels separates the two buttons; the same params object is
                // applied to both.
                params.setMargins(0x10, 0, 0, 0);

                Button positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

                // The context is checked because getActivity may have returned null when the
                // dialog was built; styling is then skipped.
                if (positive != null && context != null) {
                    //set the delete button to red
                    positive.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                    positive.setBackgroundColor(ContextCompat.getColor(context, R.color.colorButtonRed));
                    positive.setLayoutParams(params);
                }

                Button negative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                // Cancel gets the same white text, on a grey background instead of red.
                if (negative != null && context != null) {
                    negative.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                    negative.setBackgroundColor(ContextCompat.getColor(context, R.color.colorButtonGrey));
                    negative.setLayoutParams(params);
                }
            }
        });

        return alertDialog;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnDeleteBrewDialogListener) {
            listener = (OnDeleteBrewDialogListener) context;
        } else {
            throw new RuntimeException(context.toString() +
                    " must implement onDeleteIngredientDialogListener");

        }
    }
}
