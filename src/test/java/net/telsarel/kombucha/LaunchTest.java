/*
 * Checks under Robolectric that the package's launch intent opens HomeActivity. That screen is
 * titled with the brews string, and its pager's first two pages are current and past brews. A
 * dialog shows on the first start; after it is dismissed, a second start from the same intent
 * leaves the latest dialog not showing.
 */
package net.telsarel.kombucha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void startsTheManifestsLauncherWithWhatsNewOnTheFirstStartOnly() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher entry comes from the manifest; if none were declared the intent would be
        // null and the next line would fail with a NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        assertEquals(context.getString(R.string.brews), home.getSupportActionBar().getTitle());
        ViewPager pager = home.findViewById(R.id.pager_brew_list);
        assertEquals(context.getString(R.string.current_brews), pager.getAdapter().getPageTitle(0));
        assertEquals(context.getString(R.string.past_brews), pager.getAdapter().getPageTitle(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Dismissing first matters: otherwise the first start's dialog would still count as the
        // latest showing one, and the check after the second start could not tell whether that
        // start showed a dialog.
        ShadowDialog.getLatestDialog().dismiss();
        Robolectric.buildActivity(HomeActivity.class, launch).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
