/*
 * Drives the main screens against a freshly seeded database. It covers HomeActivity's current and
 * past brew tabs, ViewBrewActivity's recipe and notes pages, the status and notification styling
 * of brew cards, the drawer pages, and Back and Up navigation. The tall screen qualifier gives the
 * lists room to lay out the rows whose view holders the tests read by position. Helpers find a
 * tab's RecyclerView inside the page in content_frame, rebuild the tab views, and read row text.
 * Idle.untilLoaded is called after each setup or data change before any list is read. UpViewBrew
 * keeps the Up intent so it can be inspected.
 */
package net.telsarel.kombucha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.brew.BrewTable;
import app.ui.AboutFragment;
import app.ui.BrewPagerFragment;
import app.ui.CurrentBrewsFragment;
import app.ui.PastBrewsFragment;
import app.ui.WhoAreWeFragment;

/** The home navigation, the current and past brew lists, the brew view and its notes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class BrewScreensTest {

    @Before
    public void freshDatabase() throws Exception {
        // Reseeding keeps inserts from other tests from shifting the list counts and positions
        // checked here.
        SeededDatabase.fresh();
    }

    /**
     * Searches the child fragments of the page shown in content_frame for the tab of the given
     * class and returns its root view as the list. If no such tab exists, for example when another
     * drawer page is showing, it throws AssertionError.
     */
    private static RecyclerView list(HomeActivity home, Class<? extends Fragment> tab) {
        Fragment pager = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return (RecyclerView) f.getView();
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /** Destroys and rebuilds the views of the top page's tabs, as a detach and attach does. */
    static void rebuildTabs(AppCompatActivity home) {
        // Each detach and attach is committed at once, so a tab's view is gone and rebuilt before
        // the next tab is handled. The idle afterwards lets the new lists fill again.
        FragmentManager tabs = home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager();
        for (Fragment f : tabs.getFragments()) {
            tabs.beginTransaction().detach(f).commitNow();
            tabs.beginTransaction().attach(f).commitNow();
        }
        Idle.untilLoaded();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void currentAndPastTabsListTheExampleBrews() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Idle.untilLoaded();

        RecyclerView current = list(home, CurrentBrewsFragment.class);
        // Two seeded brews have no end date, ids 1 and 6 in that order.
        assertEquals(2, current.getAdapter().getItemCount());
        assertEquals(1, current.getAdapter().getItemId(0));
        assertEquals(6, current.getAdapter().getItemId(1));
        // brew 1 started about 16.8 days ago with a window of 7 to 15 days, brew 6 about 2.2 days ago with 2 to 4
        View overdue = current.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Example kombucha", text(overdue, R.id.current_brew_title));
        // The age shows whole days and hours. Past the 15-day maximum, the status reads Overdue in
        // the late color.
        assertEquals("16 d 18 h", text(overdue, R.id.current_brew_age));
        assertEquals("Overdue", text(overdue, R.id.current_brew_status));
        assertEquals(ContextCompat.getColor(home, R.color.colorLateBrew),
                ((TextView) overdue.findViewById(R.id.current_brew_status)).getCurrentTextColor());
        View ready = current.findViewHolderForAdapterPosition(1).itemView;
        // Past its 2-day minimum and short of 4 days, brew 6 is Ready in the ready color.
        assertEquals("2 d 4 h", text(ready, R.id.current_brew_age));
        assertEquals("Ready", text(ready, R.id.current_brew_status));
        assertEquals(ContextCompat.getColor(home, R.color.colorReadyBrew),
                ((TextView) ready.findViewById(R.id.current_brew_status)).getCurrentTextColor());

        RecyclerView past = list(home, PastBrewsFragment.class);
        assertEquals(4, past.getAdapter().getItemCount());
        // newest end first
        long[] ids = {3, 5, 2, 4};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], past.getAdapter().getItemId(i));
        }
        // Position 0 is brew 3, the newest ended brew, and its title and rating of 3 are read from
        // its row.
        View second = past.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Second batch", text(second, R.id.past_brew_title));
        assertEquals(3f, ((RatingBar) second.findViewById(R.id.past_brew_rating)).getRating(), 0);
    }

    @Test
    public void tappingABrewShowsItsRecipeAndItsNotes() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Idle.untilLoaded();
        // the tabs still list and open brews once their views are rebuilt
        rebuildTabs(home);
        // After the rebuild, the first past row still opens its brew, id 3. The activity class is
        // checked on the current row's click below.
        list(home, PastBrewsFragment.class).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(3, shadowOf(home).getNextStartedActivity().getLongExtra("net.telsarel.kombucha.BREW_ID", 0));
        list(home, CurrentBrewsFragment.class).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewBrewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getLongExtra("net.telsarel.kombucha.BREW_ID", 0));

        // The intent built by the click is reused to open the brew view, so the id arrives exactly
        // as the app sent it.
        ViewBrewActivity view = Robolectric.buildActivity(ViewBrewActivity.class, intent).setup().get();
        Idle.untilLoaded();
        // The view opens on page 0, which holds the title, type, recipe and ingredients checked
        // next.
        assertEquals(0, ((ViewPager) view.findViewById(R.id.pager_brew_view)).getCurrentItem());
        assertEquals("Example kombucha", ((TextView) view.findViewById(R.id.tvViewBrewTitle)).getText().toString());
        assertEquals("Kombucha", ((TextView) view.findViewById(R.id.tvViewBrewType)).getText().toString());
        assertEquals("Kombucha, 1 L", ((TextView) view.findViewById(R.id.tvViewBrewRecipe)).getText().toString());
        RecyclerView ingredients = view.findViewById(R.id.viewBrewIngredientsRecyclerView);
        // Brew 1's recipe has five ingredients, with Black tea first.
        assertEquals(5, ingredients.getAdapter().getItemCount());
        assertEquals("Black tea", text(ingredients.findViewHolderForAdapterPosition(0).itemView, R.id.recipe_ro_ingredient));

        // the notes page: the three seeded notes of brew 1, newest first
        RecyclerView notes = view.findViewById(R.id.rvBrewViewerParameterList);
        // The notes list is read from the activity's view hierarchy without switching the pager to
        // its page.
        assertEquals(3, notes.getAdapter().getItemCount());
        View newest = notes.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("I'm excited that it'll be ready soon!", text(newest, R.id.tvViewBrewNote));
        assertEquals("3.4", text(newest, R.id.tvViewBrewParamPH));
        // The newest note has an earlier reading to compare with, so its ABV line is shown.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tvViewBrewParamABV).getVisibility());
        View oldest = notes.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("My first reading of parameters... How awesome is that?!?", text(oldest, R.id.tvViewBrewNote));
        // the first reading has nothing to compare with
        assertEquals(View.GONE, oldest.findViewById(R.id.tvViewBrewParamABV).getVisibility());
        assertEquals(View.GONE, oldest.findViewById(R.id.tvViewBrewParamCorrectDensity).getVisibility());
    }

    @Test
    public void statusNotificationRecipeAndEndDateBranches() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Idle.untilLoaded();
        // a brew started now is too early; it has its notifications on
        ContentValues values = new ContentValues();
        values.put(BrewTable.COLUMN_TITLE, "Fresh");
        values.put(BrewTable.COLUMN_DESCRIPTION, " ");
        values.put(BrewTable.COLUMN_BREWING_TYPE_ID, 1);
        values.put(BrewTable.COLUMN_BREWING_STAGE_ID, 1);
        values.put(BrewTable.COLUMN_START_DATE, System.currentTimeMillis());
        values.put(BrewTable.COLUMN_NOTIFY, 1);
        values.put(BrewTable.COLUMN_MIN_FERMENT_HOURS, 24);
        values.put(BrewTable.COLUMN_MAX_FERMENT_HOURS, 48);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(BrewTable.BrewUri.contentUri, values);
        // Idling after the insert lets the current list reload, after which the new brew is at
        // position 2.
        Idle.untilLoaded();

        RecyclerView current = list(home, CurrentBrewsFragment.class);
        assertEquals(3, current.getAdapter().getItemCount());
        View fresh = current.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("In progress", text(fresh, R.id.current_brew_status));
        // The too-early card has no stroke, and shows no notification icon even though its notify
        // flag is set, while brew 1's card shows one.
        assertEquals(0, ((MaterialCardView) fresh).getStrokeWidth());
        assertEquals(View.GONE, fresh.findViewById(R.id.current_brew_notification_icon).getVisibility());
        View old = current.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, old.findViewById(R.id.current_brew_notification_icon).getVisibility());
        // started 30 hours ago, its rebound card shows Ready with a border
        values.put(BrewTable.COLUMN_START_DATE, System.currentTimeMillis() - 30 * 3600_000L);
        // The update goes through the returned URI. A start 30 h back is past the 24 h minimum and
        // before the 48 h maximum, so after the reload position 2 shows Ready with a border.
        RuntimeEnvironment.getApplication().getContentResolver().update(uri, values, null, null);
        Idle.untilLoaded();
        View ready = current.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Ready", text(ready, R.id.current_brew_status));
        assertTrue(((MaterialCardView) ready).getStrokeWidth() > 0);

        // brew 4 has ended, has no recipe and no fermentation window
        Intent intent = new Intent().putExtra("net.telsarel.kombucha.BREW_ID", 4L);
        ViewBrewActivity view = Robolectric.buildActivity(ViewBrewActivity.class, intent).setup().get();
        // The title, recipe, ingredients and end date are asserted right after setup, and only the
        // notes list waits for the idle below.
        assertEquals("My SCOBY hotel", ((TextView) view.findViewById(R.id.tvViewBrewTitle)).getText().toString());
        assertEquals("Unknown recipe", ((TextView) view.findViewById(R.id.tvViewBrewRecipe)).getText().toString());
        assertEquals(0, ((RecyclerView) view.findViewById(R.id.viewBrewIngredientsRecyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tvViewBrewFermentationEndDate).getVisibility());
        assertEquals("07-Dec-2018", ((TextView) view.findViewById(R.id.tvViewBrewFermentationEndDate)).getText().toString());
        // With no fermentation window, the minimum label and the maximum value are hidden while
        // the end date is shown.
        assertEquals(View.GONE, view.findViewById(R.id.lblViewBrewFermentationMin).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tvViewBrewFermentationMax).getVisibility());
        assertEquals(5f, ((RatingBar) view.findViewById(R.id.ratingViewBrewRating)).getRating(), 0);
        // no notes yet
        Idle.untilLoaded();
        assertEquals(0, ((RecyclerView) view.findViewById(R.id.rvBrewViewerParameterList)).getAdapter().getItemCount());
    }

    @Test
    public void drawerPagesAndBackAndUpNavigation() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the brews page's button opens the editor for a new brew
        home.findViewById(R.id.fab).performClick();
        Intent newBrew = shadowOf(home).getNextStartedActivity();
        assertEquals(EditBrewActivity.class.getName(), newBrew.getComponent().getClassName());
        assertFalse(newBrew.hasExtra("net.telsarel.kombucha.BREW_ID"));
        NavigationView nav = home.findViewById(R.id.nav_view);
        DrawerLayout drawer = home.findViewById(R.id.screen_main);

        nav.getMenu().performIdentifierAction(R.id.nav_about, 0);
        ShadowLooper.idleMainLooper();
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(page instanceof AboutFragment);
        assertEquals("1.6.0.132", ((TextView) home.findViewById(R.id.txtAboutVersion)).getText().toString());
        // Choosing a drawer page replaces the fragment in content_frame and sets the action bar
        // title.
        assertEquals("About", home.getSupportActionBar().getTitle().toString());

        nav.getMenu().performIdentifierAction(R.id.nav_who_are_we, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WhoAreWeFragment);

        // Back: first closes the drawer, then goes to the brews, then leaves
        drawer.openDrawer(GravityCompat.START, false);
        // Back with the drawer open only starts the close. The loop advances the clock 20 ms at a
        // time and calls computeScroll so the slide completes before isDrawerOpen is checked.
        home.onBackPressed();
        // the drawer slides shut over the next frames
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WhoAreWeFragment);
        // The second Back leaves the other page for the brews page rather than finishing.
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof BrewPagerFragment);
        assertEquals("Brews", home.getSupportActionBar().getTitle().toString());
        assertFalse(shadowOf(home).isTaskMovedToBack());
        // On the brews page, Back moves the task to the back instead of finishing the activity.
        home.onBackPressed();
        assertTrue(shadowOf(home).isTaskMovedToBack());

        // Up from an ended brew returns to Home on the Past tab, from a current one on the Current tab
        Intent past = new Intent().putExtra("net.telsarel.kombucha.BREW_ID", 2L);
        // UpViewBrew is built instead of ViewBrewActivity so that the Up intent can be read
        // afterwards.
        UpViewBrew view = Robolectric.buildActivity(UpViewBrew.class, past).setup().get();
        shadowOf(view).clickMenuItem(android.R.id.home);
        assertEquals(HomeActivity.class.getName(), view.up.getComponent().getClassName());
        // For ended brew 2 the Up intent carries page extra 3. Home built from that intent shows
        // the brew list pager on index 1, the past tab.
        assertEquals(3, view.up.getIntExtra("net.telsarel.kombucha.ACTIVITY_PAGE", 0));
        HomeActivity back = Robolectric.buildActivity(HomeActivity.class, view.up).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewPager) back.findViewById(R.id.pager_brew_list)).getCurrentItem());

        Intent running = new Intent().putExtra("net.telsarel.kombucha.BREW_ID", 6L);
        view = Robolectric.buildActivity(UpViewBrew.class, running).setup().get();
        shadowOf(view).clickMenuItem(android.R.id.home);
        // For running brew 6 the Up intent carries no page extra, so Home is left to its own
        // default.
        assertFalse(view.up.hasExtra("net.telsarel.kombucha.ACTIVITY_PAGE"));

        // its menu edits the brew
        shadowOf(view).clickMenuItem(R.id.menu_edit_brew);
        Intent edit = shadowOf(view).getNextStartedActivity();
        assertEquals(EditBrewActivity.class.getName(), edit.getComponent().getClassName());
        // The edit menu passes the viewed brew's id, 6, to the editor.
        assertEquals(6, edit.getLongExtra("net.telsarel.kombucha.BREW_ID", 0));
    }

    /** Keeps the Up intent, which Robolectric's navigateUpTo drops. */
    public static class UpViewBrew extends ViewBrewActivity {
        /**
         * Stays null until Up is pressed.
         */
        Intent up;

        @Override
        public boolean navigateUpTo(Intent upIntent) {
            // Storing the intent and returning true skips the superclass, so the activity is not
            // finished and can still take the edit menu click.
            up = upIntent;
            return true;
        }
    }
}
