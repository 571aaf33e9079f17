/*
 * Connects to the Play billing client, loads the price details of the yearly premium subscription
 * and the user's subscription purchases, writes the premium flag into App.state, and acknowledges
 * valid purchases that are not yet acknowledged. initialize must run before any other public
 * method, because it creates billingClient and registers this object as both the purchases
 * listener and the connection listener. A successful connection reaches onBillingSetupFinished,
 * which runs querySkuDetails and queryPurchases. queryPurchases passes its result through
 * handleSubscriptionsResult into processPurchases, which calls updatePremium and then
 * acknowledgePurchases. Purchases made through launchPurchaseFlow arrive at onPurchasesUpdated and
 * take the same processPurchases path, and any lost connection leads back to reconnect.
 */
package app.billing

import android.app.Activity
import android.app.Application
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.telsarel.kombucha.App
import java.io.IOException
import java.util.HashSet

/**
 * Singleton wrapper around [BillingClient] for the yearly premium subscription.
 */
class BillingRepository private constructor(private val application: Application) : PurchasesUpdatedListener,
    BillingClientStateListener {
    /**
     * Calling any method that uses this before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient

    /**
     * Base64-encoded public key used to verify purchase signatures.
     */
    private val baseEncodedPublicKey = KeyProvider.getPublicKey()

    /**
     * Each unacknowledged purchase gets its own asynchronous acknowledge call. Purchases that are
     * already acknowledged are skipped, so running this again over the same set sends nothing for
     * them.
     */
    private fun acknowledgePurchases(purchases: HashSet<Purchase>) {
        for (purchase in purchases) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams
                    .newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult: BillingResult -> onAcknowledged(billingResult) }
            }
        }
    }

    /**
     * Only failures are logged; a successful acknowledgement has no other effect here.
     */
    private fun onAcknowledged(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingResponseCode.OK) {
            Log.d(TAG, "acknowledgeNonConsumablePurchasesAsync response is ${billingResult.debugMessage}")
        }
    }

    /**
     * If the [BillingClient] is not ready, start a connection.
     * Returns true when a connection was started.
     */
    private fun reconnect() : Boolean {
        Log.d(TAG, "connectToPlayBillingService")
        // A connection is started only when the client is not ready, so a disconnect callback that
        // arrives while the client is connected does not open a second connection.
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
            return true
        }
        return false
    }

    /**
     * An IOException from verification counts as an invalid purchase. Exceptions of other types
     * are not caught here.
     */
    private fun isValidPurchase(purchase: Purchase) =
        try {
            PurchaseVerifier.verify(baseEncodedPublicKey, purchase.originalJson, purchase.signature)
        } catch (e: IOException) {
            Log.e(TAG, "Got an exception trying to validate a purchase: $e")
            false
        }

    /**
     * Each call launches a new coroutine on the IO dispatcher with its own Job and returns that
     * Job. For example, a list holding one verified PURCHASED premium purchase and one PENDING
     * purchase gives one valid purchase and premiumed = true.
     */
    private fun processPurchases(purchases: List<Purchase>) = CoroutineScope(Job() + Dispatchers.IO).launch {
        Log.d(TAG, "processPurchases called")

        // process purchase list
        val validPurchases = HashSet<Purchase>(purchases.size)
        Log.d(TAG, "processPurchases newBatch size ${purchases.size}")
        var premiumed = false
        for (purchase in purchases) {
            // There is no else branch, so purchases in any state other than PURCHASED or PENDING
            // are skipped.
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    if (isValidPurchase(purchase)) {
                        validPurchases.add(purchase)
                        Log.d(TAG, "Received a valid purchase of SKU")

                        // remember whether the premium subscription was purchased
                        if (purchase.skus.contains(PREMIUM_YEARLY_SUBSCRIPTION_SKU)) premiumed = true
                    }
                }
                Purchase.PurchaseState.PENDING -> {
                    Log.d(TAG, "Received a pending purchase of SKU")
                }
            }
        }
        // The flag is written on every run, so a list with no valid premium purchase, including an
        // empty list, sets isPremium to false.
        updatePremium(premiumed)
        // Only purchases that passed verification are acknowledged, and this happens after the
        // premium flag is written.
        acknowledgePurchases(validPurchases)
    }

    private fun handleSubscriptionsResult(billResult: BillingResult, list: List<Purchase>) {
        // On a failed query, processPurchases is not called, so the stored premium flag keeps its
        // previous value.
        if (billResult.responseCode != BillingResponseCode.OK) {
            Log.e(TAG, "Problem getting subscriptions: ${billResult.debugMessage}")
        } else {
            processPurchases(list)
        }
    }

    private fun querySkuDetails(skuType: String, skuList: List<String>) {
        val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build()

        Log.d(TAG, "querySkuDetailsAsync for $skuType")
        billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            handleSkuDetails(billingResult, skuDetailsList)
        }
    }

    private fun handleSkuDetails(
        billingResult: BillingResult,
        list: List<SkuDetails>?
    ) {
        if (billingResult.responseCode != BillingResponseCode.OK) {
            Log.e(TAG, billingResult.debugMessage)
        } else if (!list.isNullOrEmpty()) {
            for (details in list) {
                if (details.sku == PREMIUM_YEARLY_SUBSCRIPTION_SKU) {
                    // The price is overwritten on every matching result, but skuDetails is stored
                    // only the first time, while it is still null.
                    CoroutineScope(Job() + Dispatchers.IO).launch {
                        App.state.cost = details.price
                        if (App.state.skuDetails == null) {
                            App.state.skuDetails = details
                        }
                    }
                }
            }
        }
    }

    private suspend fun updatePremium(premiumed: Boolean) =
        withContext(Dispatchers.IO) { App.state.isPremium = premiumed }

    companion object {
        private const val TAG = "BillingRepository"
        private const val PREMIUM_YEARLY_SUBSCRIPTION_SKU = "kombucha.premium.yearly.subscription"

        /**
         * Volatile together with the synchronized re-check in getInstance means a single instance
         * is created even when several threads call getInstance at the same time.
         */
        @Volatile
        private var instance: BillingRepository? = null

        /**
         * Get the singleton instance of the repo.
         *
         * @param application Application
         * @return [BillingRepository]
         */
        fun getInstance(application: Application): BillingRepository {
            // Minimize accessing a volatile var by using a local variable.
            var peekInstance = instance
            if (peekInstance == null) {
                // Obtain the lock for changing the value of instance.
                synchronized(this) {
                    // Reevaluate in case instance was changed while waiting for the lock.
                    peekInstance = instance
                    if (peekInstance == null) {
                        instance = BillingRepository(application)
                        peekInstance = instance
                    }
                }
            }
            // peekInstance is non-null on every path that reaches this line, either from the first
            // read or from the assignment made inside the lock.
            return peekInstance!!
        }
    }

    /**
     * Called when the purchases list has been updated.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        when (billingResult.responseCode) {
            // When the item is already owned, the purchases are queried again, so processPurchases
            // re-runs with the owned subscription.
            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.d(TAG, billingResult.debugMessage)

                // Already owned: refresh the purchases.
                queryPurchases()
            }
            // An OK result with a null purchase list is ignored.
            BillingResponseCode.OK -> { purchases?.let { processPurchases(it.toList()) } }
            BillingResponseCode.SERVICE_DISCONNECTED -> {
                // Reconnect to the billing service.
                reconnect()
            }
            else -> {
                Log.i(TAG, billingResult.debugMessage)
            }
        }
    }

    /**
     * Called when the billing setup finishes; on success queries
     * the subscription details and the existing purchases.
     *
     * @param billingResult [BillingResult]
     */
    override fun onBillingSetupFinished(
        billingResult: BillingResult
    ) {
        when (billingResult.responseCode) {
            // If billing is unavailable, the failure is only logged, no queries run, and App.state
            // is left unchanged.
            BillingResponseCode.BILLING_UNAVAILABLE -> Log.d(
                TAG,
                billingResult.debugMessage
            )
            BillingResponseCode.OK -> {
                Log.d(TAG, "onBillingSetupFinished successfully")
                // The price details and the existing purchases are requested only after setup
                // succeeds, because both calls need a connected client.
                querySkuDetails(BillingClient.SkuType.SUBS, SubscriptionSkus.INSTANCE.yearlySubscriptionSkuIds)
                queryPurchases()
            }
            else -> Log.d(TAG, billingResult.debugMessage)
        }
    }

    /**
     * Reconnect when the connection to the billing service is lost.
     */
    override fun onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected")
        // Reconnecting from this callback means onBillingSetupFinished runs again on success,
        // which repeats both queries.
        reconnect();
    }

    fun initialize() {
        // Registering this object as the listener routes the results of launchBillingFlow to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(application.applicationContext)
            .enablePendingPurchases()
            .setListener(this).build()
        // Here the client is new and not yet ready, so this always starts a connection.
        reconnect()
    }

    fun launchPurchaseFlow(
        activity: Activity,
        skuDetails: SkuDetails
    ) {
        val purchaseParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()
        // The returned BillingResult is not checked; the outcome of the purchase arrives later
        // through onPurchasesUpdated.
        billingClient.launchBillingFlow(activity, purchaseParams)
    }

    /**
     * This query the existing purchases through google play billing
     * and update them depending on the result.
     */
    fun queryPurchases() {
        Log.d(TAG, "queryPurchasesAsync called")
        // Only subscription purchases are queried, so purchases of other types never reach
        // processPurchases from here.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { billingResult, subscriptionPurchases ->
            handleSubscriptionsResult(
                billingResult,
                subscriptionPurchases
            )
        }
    }
}
