/*
 * Contract for starting a purchase flow from a given view.
 */
package app.billing;

import android.view.View;

public interface PurchaseLauncher {

    void initiatePurchaseFlow(View view);
}
