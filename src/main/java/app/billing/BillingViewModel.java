/*
 * View model that forwards purchase launches and purchase queries to the shared BillingRepository
 * instance and owns a coroutine scope bound to the main dispatcher. The constructor fetches the
 * repository with getInstance and initializes it, and onCleared cancels the scope's job when the
 * owning activity goes away for good.
 */
package app.billing;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;

import com.android.billingclient.api.SkuDetails;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/**
 * The ViewModel which interacts with the billing repository.
 */

public final class BillingViewModel
        extends AndroidViewModel {

    private final String logTag;

    // The scope of this ViewModel's coroutines.
    private final CoroutineScope scope;

    private final BillingRepository billingManager;

    @Override
    protected void onCleared() {
        super.onCleared();

        Log.d(logTag, "onCleared");

        // Cancel any coroutines in progress
        JobKt.cancel(scope.getCoroutineContext(), null);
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

    public BillingViewModel(Application app) {
        super(app);

        logTag = "BillingViewModel";


        // A fresh Job combined with the main dispatcher gives the scope a parent that onCleared
        // can cancel in one call.
        scope = CoroutineScopeKt.CoroutineScope(JobKt.Job((Job) null).plus(Dispatchers.getMain()));

        billingManager = BillingRepository.Companion.getInstance(app);
        billingManager.initialize();
    }
}
