/*
 * Shows a frameless upgrade dialog built from a custom layout, with an optional message and a
 * subscription price passed in through fragment arguments. newInstance stores both strings in the
 * argument bundle, and onCreateDialog reads them back, fills the views and wires two buttons to
 * static helpers. The purchase button hands off to the host's purchase flow when the host is a
 * BaseActivity. Both buttons close the dialog afterwards.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.billing.BaseActivity;

import net.telsarel.kombucha.R;

public class BecomePremiumDialogFragment extends DialogFragment {

    /**
     * Starts the purchase only when the host is a BaseActivity; any other host just sees the
     * dialog close. The view passed along is the activity's root content view.
     */
    private static void onPurchaseClick(Activity activity, @NonNull AlertDialog alertDialog, View v) {
        if (activity instanceof BaseActivity) {
            // Any message goes to the activity's window: this dialog's closes right below.
            ((BaseActivity) activity).initiatePurchaseFlow(activity.findViewById(android.R.id.content));
        }

        alertDialog.dismiss();
    }

    private static void dismissDialog(@NonNull AlertDialog alertDialog, View v) {

        alertDialog.dismiss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // STYLE_NO_FRAME with theme 0 drops the fragment's own frame, so only the inflated layout
        // shows, together with the transparent window set in onCreateDialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    public static BecomePremiumDialogFragment newInstance(String errorMessage, String subscriptionCost) {

        BecomePremiumDialogFragment frag = new BecomePremiumDialogFragment();
        Bundle args = new Bundle();
        args.putString("premium_message", errorMessage);
        args.putString("premium_cost", subscriptionCost);
        frag.setArguments(args);

        return frag;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Activity activity = getActivity();
        if (activity == null) {
            // The activity is needed both to inflate the layout and later to start the purchase
            // flow, so a detached fragment fails here at once.
            throw new RuntimeException("Activity is null in DialogBecomePremium.onCreateDialog");
        }

        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_become_premium, null);

        Button btnGoPremium = view.findViewById(R.id.btnGoPremium);
        Button btnCancelPremium = view.findViewById(R.id.btnCancelPremium);

        String errorMessage = "";
        String subscriptionCost = "";

        // Missing arguments or missing keys both fall back to empty strings, and values are
        // trimmed, so a whitespace-only message or price counts as absent.
        if(getArguments() != null) {
            errorMessage = getArguments().getString("premium_message", "").trim();
            subscriptionCost = getArguments().getString("premium_cost", "").trim();
        }

        // The error line is shown only for a non-blank message; otherwise it keeps the visibility
        // set in the layout.
        if(!errorMessage.isEmpty()) {
            TextView errMessage = view.findViewById(R.id.tvErrorMessage);
            errMessage.setVisibility(View.VISIBLE);
            errMessage.setText(errorMessage);
        }

        TextView subCost = view.findViewById(R.id.tvDialogSubscriptionCost);
        // A blank or missing price falls back to the fixed default in the else branch, so the
        // price line is always filled.
        if(!subscriptionCost.isEmpty()) {
            subCost.setText(getString(R.string.subscription_price_auto_billed, subscriptionCost));
        } else {
            subCost.setText(getString(R.string.subscription_price_auto_billed, "$3.99"));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(view);

        final AlertDialog alertDialog = builder.create();

        Window window = alertDialog.getWindow();
        if(window != null) {
            // A transparent window background lets the layout's own background define the look
            // instead of the default dialog panel.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        btnCancelPremium.setOnClickListener(v -> dismissDialog(alertDialog, v));
        btnGoPremium.setOnClickListener(v -> onPurchaseClick(activity, alertDialog, v));

        return alertDialog;
    }
}
