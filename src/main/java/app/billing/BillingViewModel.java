package app.billing;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;

import com.android.billingclient.api.SkuDetails;

import u6.h0_2;
import u6.i0_2;
import u6.r1_2;
import u6.u0_2;

/**
 * The ViewModel which interacts with the billing repository.
 */

public final class BillingViewModel
        extends AndroidViewModel {

    private final String logTag;

    // The scope of this ViewModel's coroutines.
    private final h0_2 scope;

    private final BillingRepository billingManager;

    @Override
    protected void onCleared() {
        super.onCleared();

        Log.d(logTag, "onCleared");

        // Cancel any coroutines in progress
        r1_2.d(scope.k(), null, 1, null);
    }

    public final void launchPurchaseFlow(Activity activity, SkuDetails skuDetails) {
        billingManager.launchPurchaseFlow(activity, skuDetails);
    }

    /**
     * Queries the current purchases through the billing repository.
     */
    public final void queryPurchases() {
        billingManager.queryPurchases();
    }

    /**
     * The Application, not an Activity, is passed on, because this ViewModel outlives Activity
     * recreation.
     */
    public BillingViewModel(Application app) {
        super(app);

        logTag = "BillingViewModel";


        scope = i0_2.a(r1_2.b(null, 1, null).o(u0_2.c()));

        billingManager = BillingRepository.Companion.getInstance(app);
        // Runs each time a BillingViewModel is constructed, not once per process.
        billingManager.initialize();
    }
}
