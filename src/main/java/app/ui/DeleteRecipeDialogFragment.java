/*
 * Shows a confirmation dialog before a recipe is deleted and passes the user's choice back to the
 * host activity. A caller creates it through newInstance, which stores the in-brew flag in the
 * arguments bundle. onCreate reads the flag back, and onCreateDialog uses it to pick one of two
 * messages. onAttach requires the host to implement OnDeleteRecipeListener and keeps it until
 * onDetach clears it, so the button handlers only reach the host while the fragment is attached.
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

import net.telsarel.kombucha.R;

public class DeleteRecipeDialogFragment extends DialogFragment {

    /**
     * Chooses which warning text is shown; stays false unless the arguments carry true.
     */
    private boolean isUsedInBrew;

    private OnDeleteRecipeListener listener;

    /**
     * Host callback contract; both methods are passed this fragment itself, not the underlying
     * dialog interface.
     */
    public interface OnDeleteRecipeListener {
        void onDeleteConfirmed(DialogFragment dialog);
        void onDeleteCancelled(DialogFragment dialog);
    }


    /**
     * The dialog and button id are ignored; this relies on onAttach having stored a listener,
     * since listener is null after onDetach.
     */
    private void onDeleteClicked(DialogInterface dialog, int id) {
        listener.onDeleteConfirmed(DeleteRecipeDialogFragment.this);
    }

    private void onCancelClicked(DialogInterface dialog, int id) {
        listener.onDeleteCancelled(DeleteRecipeDialogFragment.this);
    }


    /**
     * The flag travels in a Bundle rather than a constructor, so when the framework recreates the
     * fragment with its no-argument constructor, onCreate still finds it.
     */
    public static DeleteRecipeDialogFragment newInstance(boolean isUsedInBrew) {
        DeleteRecipeDialogFragment result = new DeleteRecipeDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("isUsedInBrew", isUsedInBrew);
        result.setArguments(args);
        return result;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = this.getActivity();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        String messageDialog = isUsedInBrew ? getString(R.string.edit_recipe_dialog_delete_confirm_used) : getString(R.string.edit_recipe_dialog_delete_confirm);
        dialogBuilder.setMessage(messageDialog)
                .setPositiveButton(R.string.delete, (dialog, id) -> onDeleteClicked(dialog, id))
                .setNegativeButton(R.string.cancel, (dialog, id) -> onCancelClicked(dialog, id));

        final AlertDialog alertDialog = dialogBuilder.create();
        // Styling waits for onShow because getButton returns null until the dialog's views exist;
        // the null checks also skip styling when the activity is gone.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixel values, so both buttons get a 16-pixel left gap from this
                // single shared params object.
                layoutParams.setMargins(16, 0, 0, 0);

                Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if ((positiveButton != null) && (context != null)) {
                    positiveButton.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                    positiveButton.setBackgroundColor(ContextCompat.getColor(context, R.color.colorButtonRed));
                    positiveButton.setLayoutParams(layoutParams);
                }

                Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                if ((negativeButton != null) && (context != null)) {
                    negativeButton.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                    negativeButton.setBackgroundColor(ContextCompat.getColor(context, R.color.colorButtonGrey));
                    negativeButton.setLayoutParams(layoutParams);
                }
            }
        });

        return alertDialog;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // check that the host activity implement the inner interface OnDeleteRecipeListener
        if (context instanceof OnDeleteRecipeListener) {
            listener = (OnDeleteRecipeListener) context;
        } else {
            // Failing here rejects a host that cannot receive the result as soon as the dialog is
            // attached, instead of at the first button press.
            throw new RuntimeException(context.toString() + " must implement onDeleteRecipeDialogListener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, isUsedInBrew keeps its default false and the plain confirmation
        // message is used.
        if (getArguments() != null) {
            isUsedInBrew = getArguments().getBoolean("isUsedInBrew");
        }
    }

}
