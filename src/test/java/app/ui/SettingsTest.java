/*
 * Checks the settings page under Robolectric with premium and without it. A premium user choosing
 * dark mode changes and stores the night mode, and a repeated App.onCreate applies it again.
 * Premium backup starts ImportExportActivity. An unpaid user gets the premium-required dialog for
 * both backup and night mode, and nothing changes. Helpers open settings from the drawer, pick the
 * dark entry from the night mode list dialog, and read the stored preference. A hook before and
 * after every test resets AppCompat's global night mode state.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import net.telsarel.kombucha.App;
import net.telsarel.kombucha.HomeActivity;
import net.telsarel.kombucha.ImportExportActivity;
import net.telsarel.kombucha.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collection;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    @After
    public void noActivitiesOfOtherTests() throws Exception {
        // The activities of the tests in this JVM are never destroyed, and AppCompat recreates
        // every live one on a night mode change: forget them, and leave the mode a first start sets.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // If AppCompat renames this private field, getDeclaredField throws NoSuchFieldException
        // and every test in the class fails in setup.
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    private static SettingsFragment openSettings(HomeActivity activity) {
        activity.<com.google.android.material.navigation.NavigationView>findViewById(R.id.nav_view)
                .getMenu().performIdentifierAction(R.id.nav_settings, 0);
        ShadowLooper.idleMainLooper();
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void chooseDark(SettingsFragment settings) {
        // The night mode preference opens a list dialog. After idling, the latest dialog is that
        // list, and clicking position 1 picks its second entry, which these tests treat as dark.
        settings.findPreference(settings.getString(R.string.sp_key_night_mode)).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        list.getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
    }

    private static String storedNightMode() {
        // Returns null when the key was never written, so a non-null value proves a choice was
        // persisted.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString(RuntimeEnvironment.getApplication().getString(R.string.sp_key_night_mode), null);
    }

    @Test
    public void premiumChoosesDarkAndKeepsItForTheNextStart() {
        App.state.setPremium(true);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        chooseDark(openSettings(activity));

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The choice is stored as a string preference, separate from AppCompat's in-memory
        // default.
        assertEquals("2", storedNightMode());

        // Resetting the mode and calling App.onCreate again stands for a new start. onCreate must
        // read the stored "2" and set dark again for the assertion below to hold.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void premiumBackupOpensImportExport() {
        App.state.setPremium(true);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SettingsFragment settings = openSettings(activity);
        settings.findPreference(settings.getString(R.string.sp_key_backup)).performClick();

        // With premium, the backup click starts the import and export screen directly, with no
        // dialog in between.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImportExportActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void unpaidSettingsShowTheBecomePremiumDialog() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SettingsFragment settings = openSettings(activity);

        settings.findPreference(settings.getString(R.string.sp_key_backup)).performClick();
        ShadowLooper.idleMainLooper();
        // Unpaid, the click starts no activity and shows the premium-required dialog instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.premium_version_required_for_functionality),
                dialog.<TextView>findViewById(R.id.tvErrorMessage).getText().toString());
        // Cancelling closes this dialog, so the next latest dialog comes from the night mode
        // attempt.
        dialog.findViewById(R.id.btnCancelPremium).performClick();
        ShadowLooper.idleMainLooper();

        chooseDark(settings);
        // After the dark pick, the latest dialog is the premium-required one shown in place of the
        // change, not the list.
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.premium_version_required_for_night_mode),
                dialog.<TextView>findViewById(R.id.tvErrorMessage).getText().toString());
        // The mode stays at the value the hook set and the stored value stays "1", so the refused
        // choice changes neither.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals("1", storedNightMode());
    }
}
