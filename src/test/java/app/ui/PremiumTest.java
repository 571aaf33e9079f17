/*
 * Drives HomeActivity under Robolectric to check the premium subscription page, the premium dialog
 * reached from settings, and how both follow App.state. Each test builds a fresh activity and
 * opens a drawer page through openPage. It then reads view text, or the Snackbar text after idling
 * the main looper. Buying ends in the no-billing-provider Snackbar with the premium flag still
 * false. The last test sets the flag directly and checks that the open page and the navigation
 * header update in place.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import net.telsarel.kombucha.App;
import net.telsarel.kombucha.HomeActivity;
import net.telsarel.kombucha.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /**
     * Selecting the menu item the way the drawer does, then idling the main looper, lets the
     * page's fragment transaction run before the caller looks up its views.
     */
    private static HomeActivity openPage(int id) {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.<com.google.android.material.navigation.NavigationView>findViewById(R.id.nav_view)
                .getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(HomeActivity activity, int id) {
        return activity.<TextView>findViewById(id).getText().toString();
    }

    /** The text of the Snackbar shown in the activity's window, or null. */
    private static String snackbar(HomeActivity activity) {
        // Idling first lets a posted Snackbar show be handled. If no Snackbar view is in the
        // window, the lookup finds nothing and null is returned.
        ShadowLooper.idleMainLooper();
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void subscriptionOffersThePremiumAndBuyFindsNoBillingProvider() {
        HomeActivity activity = openPage(R.id.nav_subscription);
        // The page must start non-premium for the offer text and the price line to appear.
        assertFalse(App.state.isPremium());
        assertEquals(activity.getString(R.string.subscription_become_premium_user), text(activity, R.id.tvSubscriptionBecomePremium));
        assertEquals(activity.getString(R.string.subscription_price_auto_billed, "$3.99"), text(activity, R.id.tvSubscriptionCost));

        activity.findViewById(R.id.btnPremiumVersion).performClick();
        assertEquals(activity.getString(R.string.subscription_no_billing_provider), snackbar(activity));
        assertFalse(App.state.isPremium());
    }

    @Test
    public void thePremiumDialogsBuyFindsNoBillingProvider() {
        HomeActivity activity = openPage(R.id.nav_settings);
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Without premium, the backup preference shows the premium dialog, which is read here as
        // the latest dialog Robolectric recorded.
        settings.findPreference(settings.getString(R.string.sp_key_backup)).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.subscription_price_auto_billed, "$3.99"),
                dialog.<TextView>findViewById(R.id.tvDialogSubscriptionCost).getText().toString());

        dialog.findViewById(R.id.btnGoPremium).performClick();
        // The buy button dismisses the dialog, yet the no-provider message still reaches the
        // activity's Snackbar.
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.subscription_no_billing_provider), snackbar(activity));
        assertFalse(App.state.isPremium());
    }

    @Test
    public void premiumTurnsTheSubscriptionPageAndTheHeaderWithoutARestart() {
        HomeActivity activity = openPage(R.id.nav_subscription);
        View premiumIcon = activity.findViewById(R.id.navigationHeaderPremiumIcon);
        // The header icon is fetched before the change, so checking the same instance afterwards
        // shows it was updated without a restart.
        assertEquals(View.GONE, premiumIcon.getVisibility());

        App.state.setPremium(true);
        // Idling lets whatever observes App.state apply its posted view changes before they are
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.subscription_thank_you_being_premium_user), text(activity, R.id.tvSubscriptionBecomePremium));
        assertEquals(View.GONE, activity.findViewById(R.id.btnPremiumVersion).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvSubscriptionCost).getVisibility());
        assertEquals(View.VISIBLE, premiumIcon.getVisibility());
    }
}
