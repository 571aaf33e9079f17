/*
 * Base fragment that holds back its two billing callbacks until its view has been created and it
 * is attached to an activity. onViewCreated marks the view ready and runs both callbacks once.
 * updateBillingIfReady and updatePurchaseIfReady are public and can be called at any time, but
 * they do nothing before that point.
 */
package app.billing

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import net.telsarel.kombucha.App

abstract class BillingFragment : Fragment() {

    private var viewCreated = false

    val priceOrDefault: String
        get() = App.state.skuDetails?.price ?: "$3.99"

    /**
     * The cast throws ClassCastException if the host activity does not implement PurchaseLauncher.
     */
    protected fun startPurchase(view: View) {
        (activity as PurchaseLauncher).initiatePurchaseFlow(view)
    }

    protected val isPremium: Boolean
        get() = App.state.isPremium

    protected fun onViewReady() {
        viewCreated = true
        updateBillingIfReady()
        updatePurchaseIfReady()
    }

    abstract fun onBillingReady()
    abstract fun onPurchaseChecked()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady()
    }

    fun updatePurchaseIfReady() {
        if (viewCreated && isAdded) {
            onPurchaseChecked()
        }
    }

    fun updateBillingIfReady() {
        if (viewCreated && isAdded) {
            onBillingReady()
        }
    }
}
