/*
 * Abstract activity base that keeps a local copy of the premium flag and subscription cost from
 * App.state and tells subclasses when either changes. onCreate inflates the subclass layout, gets
 * the BillingViewModel and takes the first snapshot. onResume registers for preference changes,
 * asks the view model to query purchases and fires both callbacks once so the screen refreshes. A
 * change under either of two fixed preference keys reloads the matching value and posts the
 * matching callback. initiatePurchaseFlow launches billing only when the user is not premium and
 * product details are loaded.
 */
package app.billing;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.SkuDetails;
import com.google.android.material.snackbar.Snackbar;

import net.telsarel.kombucha.App;
import net.telsarel.kombucha.R;

/**
 * The base class for Activities which support subscription via Google billing.
 */

public abstract class BaseActivity extends  AppCompatActivity
        implements  PurchaseLauncher,
                    SharedPreferences.OnSharedPreferenceChangeListener {

    private BillingViewModel billingViewModel;

    private boolean mPremium;
    private String mPremiumCost;

    private void postPremiumStatusChanged() {
        // runOnUiThread runs the callback at once when already on the UI thread and otherwise
        // posts it, so subclass overrides can touch views whichever thread delivered the
        // preference change.
        runOnUiThread(() -> runPremiumStatusChanged(this));
    }

    private static void runPremiumStatusChanged(BaseActivity a) {
        a.onPremiumStatusChanged();
    }

    private void postPremiumCostChanged() {
        runOnUiThread(() -> runPremiumCostChanged(this));
    }

    private static void runPremiumCostChanged(BaseActivity a) {
        a.onPremiumCostChanged();
    }

    public boolean isPremium() {
        return mPremium;
    }

    public String getPremiumCost() {
        return mPremiumCost;
    }


    abstract protected int getLayoutResId();

    public void onPremiumStatusChanged() {
        // Subclasses may override.
    }

    public void onPremiumCostChanged() {
        // Subclasses may override.
    }

    @Override
    public void initiatePurchaseFlow(View view) {
        SkuDetails skuDetails = App.state.getSkuDetails();

        // Three outcomes: a premium user gets one snackbar, missing SKU details give another, and
        // otherwise the billing flow launches with this activity as host.
        if (!isPremium()) {
            if (skuDetails != null)
                billingViewModel.launchPurchaseFlow(this, skuDetails);
            else {
                Snackbar.make(
                        view,
                        getString(R.string.subscription_no_billing_provider),
                        Snackbar.LENGTH_LONG).show();
            }
        }
        else {
            Snackbar.make(
                    view,
                    getString(R.string.subscription_already_premium),
                    Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResId());

        // this will get the ViewModel for this Activity.
        billingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);

        // Snapshot taken before any listener is registered; later updates arrive only through
        // onSharedPreferenceChanged.
        mPremium = App.state.isPremium();
        mPremiumCost = App.state.getCost();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        App.state.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        App.state.getPreferences().registerOnSharedPreferenceChangeListener(this);

        billingViewModel.queryPurchases();

        // Called directly rather than posted, since onResume already runs on the UI thread.
        onPremiumStatusChanged();
        onPremiumCostChanged();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences,
                                          String key) {
        if ("KombuchaPrefStatus".equals(key)) {
            mPremium = App.state.isPremium();
            postPremiumStatusChanged();
        }
        else if ("KombuchaPrefCost".equals(key)) {
            mPremiumCost = App.state.getCost();
            postPremiumCostChanged();
        }
    }
}
