/*
 * Shows the premium subscription screen: it caches the views of fragment_subscription, starts in
 * the non-premium state and lets the inherited billing callbacks fill in the price and switch to
 * the premium state. The purchase button hands the whole inflated layout to startPurchase from
 * BillingFragment.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.billing.BillingFragment;

public class SubscriptionFragment extends BillingFragment {

    /**
     * These view references stay null until onCreateView; updatePremiumUi tests only
     * purchaseButton, relying on all six being assigned together.
     */
    private Button purchaseButton;
    private TextView costText;
    private TextView becomePremiumText;
    private TextView cardTitle;
    private TextView cancelText;
    private TextView accessText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View layout = inflater.inflate(net.telsarel.kombucha.R.layout.fragment_subscription, container, false);

        this.purchaseButton = layout.findViewById(net.telsarel.kombucha.R.id.btnPremiumVersion);
        this.costText = layout.findViewById(net.telsarel.kombucha.R.id.tvSubscriptionCost);
        this.becomePremiumText = layout.findViewById(net.telsarel.kombucha.R.id.tvSubscriptionBecomePremium);
        this.cardTitle = layout.findViewById(net.telsarel.kombucha.R.id.tvSubscriptionCardTitle);
        this.cancelText = layout.findViewById(net.telsarel.kombucha.R.id.tvSubscriptionCancel);
        this.accessText = layout.findViewById(net.telsarel.kombucha.R.id.tvSubscriptionAccessType);

        // set the initial premium status ui
        updatePremiumUi(false);

        // The lambda passes the root layout rather than the clicked button, since startPurchase
        // takes the layout.
        purchaseButton.setOnClickListener(view -> onPurchaseClick(layout, view));


        return layout;
    }

    @Override
    public void onBillingReady() {
        // The null check skips the update when billing becomes ready before onCreateView has
        // cached the views.
        if (costText != null) {
            // getPriceOrDefault supplies the value inserted into the auto-billed price string.
            costText.setText(getString(net.telsarel.kombucha.R.string.subscription_price_auto_billed, getPriceOrDefault()));
        }
    }

    @Override
    public void onPurchaseChecked() {
        // Replaces the non-premium state set in onCreateView with the status the billing check
        // found.
        updatePremiumUi(isPremium());
    }

    private void onPurchaseClick(final View layout, final View view) {
        startPurchase(layout);
    }

    private void updatePremiumUi(final boolean premium) {
        if (purchaseButton != null) {
            // Premium users get thank-you texts and lose the purchase button, price and cancel
            // note; the else branch restores all of them, so the method can switch in either
            // direction any number of times.
            if (premium) {
                becomePremiumText.setText(getString(net.telsarel.kombucha.R.string.subscription_thank_you_being_premium_user));
                cardTitle.setText(getString(net.telsarel.kombucha.R.string.subscription_included_in_subscription));
                accessText.setText(getString(net.telsarel.kombucha.R.string.subscription_you_have_access_to_premium_functionality));

                purchaseButton.setVisibility(View.GONE);
                costText.setVisibility(View.GONE);
                cancelText.setVisibility(View.GONE);
            } else {
                becomePremiumText.setText(getString(net.telsarel.kombucha.R.string.subscription_become_premium_user));
                cardTitle.setText(getString(net.telsarel.kombucha.R.string.subscription_premium_subscription));
                accessText.setText(getString(net.telsarel.kombucha.R.string.subscription_get_access_to_premium_functionality));

                purchaseButton.setVisibility(View.VISIBLE);
                costText.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.VISIBLE);
            }
        }
    }
}
