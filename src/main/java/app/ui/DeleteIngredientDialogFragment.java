/*
 * Confirms deleting an ingredient, choosing one of two messages depending on whether the
 * ingredient is used in a brew. newInstance stores that flag in the arguments, and onCreate reads
 * it before onCreateDialog builds the dialog. The Delete and Cancel buttons report to the host
 * activity through OnDeleteIngredientDialogListener. The buttons are restyled when the dialog is
 * shown, in the same way as in DeleteBrewDialogFragment.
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

public class DeleteIngredientDialogFragment extends DialogFragment {

    //store the information for whether or not the ingredient is used
    private boolean isUsedInBrew;

    /**
     * Set from the host in onAttach and cleared in onDestroyView; the button handlers call it
     * without a null check.
     */
    private OnDeleteIngredientDialogListener listener;

    public interface OnDeleteIngredientDialogListener {
        void onDeleteIngredientConfirmed(DialogFragment frag);
        void onDeleteIngredientCancelled(DialogFragment frag);
    }

    /**
     * Use this instead of the constructor so the flag travels in the argument bundle, which the
     * fragment keeps when it is recreated.
     */
    public static DeleteIngredientDialogFragment newInstance(boolean isUsedInBrew) {

        DeleteIngredientDialogFragment frag = new DeleteIngredientDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("isUsedInBrew", isUsedInBrew);
        frag.setArguments(args);

        return frag;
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

        // For example, newInstance(true) shows the message for an ingredient used in a brew, and
        // newInstance(false) shows the plain one.
        builder.setMessage(isUsedInBrew ?
                getString(R.string.edit_ingredient_dialog_delete_confirm_used)
                : getString(R.string.edit_ingredient_dialog_delete_confirm)
        )
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Reports the outer fragment, not the anonymous click listener, to the
                        // host.
                        listener.onDeleteIngredientConfirmed(DeleteIngredientDialogFragment.this);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        listener.onDeleteIngredientCancelled(DeleteIngredientDialogFragment.this);
                    }
                });

        final AlertDialog alertDialog = builder.create();
        // Styling waits until show, because getButton returns the buttons only once the dialog has
        // been shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                //set up a layout to add some padding between positive and negative buttons
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // A left margin of 16 pixels, shared by both buttons, spaces Delete from Cancel.
                params.setMargins(0x10, 0, 0, 0);

                Button positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

                // The context may be null if getActivity returned null at build time; styling is
                // skipped then.
                if (positive != null && context != null) {
                    //set the delete button to red
                    positive.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                    positive.setBackgroundColor(ContextCompat.getColor(context, R.color.colorButtonRed));
                    positive.setLayoutParams(params);
                }

                Button negative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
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
        if (context instanceof OnDeleteIngredientDialogListener) {
            listener = (OnDeleteIngredientDialogListener) context;
        } else {
            throw new RuntimeException(context.toString() +
                    " must implement onDeleteIngredientDialogListener");

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateDialog in the fragment lifecycle, so the message choice sees the
        // flag; a missing key reads as false.
        if (getArguments() != null) {
            isUsedInBrew = getArguments().getBoolean("isUsedInBrew");
        }
    }
}
