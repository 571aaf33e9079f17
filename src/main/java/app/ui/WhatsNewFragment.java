/*
 * Shows a dialog that lists the entries of the whats_new string array, with its own button to
 * close it. onCreateDialog inflates the layout, copies the array into the list behind an
 * ArrayAdapter, and wires the button to dismiss the created AlertDialog.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Collections;

import net.telsarel.kombucha.R;

public class WhatsNewFragment extends DialogFragment {

    /**
     * Backs the list adapter. onCreateDialog appends the string array's entries to it.
     */
    private ArrayList newFeatures = new ArrayList();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();

        if (activity == null) {
            throw new RuntimeException("Activity is null in WhatsNewFragment.onCreateDialog");
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_whats_new, null);

        Collections.addAll(newFeatures, getResources().getStringArray(R.array.whats_new));

        ListView listView = view.findViewById(R.id.listNewFeatures);
        Button btn = view.findViewById(R.id.btnWhatsNew);

        ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, newFeatures);
        listView.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(getString(R.string.whats_new_title))
                .setView(view);


        AlertDialog dialog = builder.create();

        // The layout's own button does the closing; the builder sets no standard dialog buttons.
        btn.setOnClickListener((v) -> WhatsNewFragment.dismissDialog(dialog, v));

        return dialog;
    }

    /**
     * The button view passed in is not used; only the dialog is dismissed.
     */
    private static void dismissDialog(Dialog dlg, View button) {
        dlg.dismiss();
    }
}
