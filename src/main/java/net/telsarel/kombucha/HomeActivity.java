/*
 * Hosts the main screen: a navigation drawer whose item ids drive showFragment, which swaps the
 * fragment in the content frame, checks the drawer item, sets the toolbar title and records in
 * brewsShown whether the brews pager is up. onCreate wires the toolbar, drawer toggle and header
 * premium icon, then picks the first page from the ACTIVITY_PAGE extra and may show a one-time
 * "What's new" dialog. Back presses close the drawer, fall back to the brews page, or send the
 * task to the background, in that order. Brew selections from the list fragments open
 * ViewBrewActivity, and premium changes are pushed to any BillingFragment present.
 */
package net.telsarel.kombucha;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;

import java.util.List;

import app.billing.BaseActivity;
import app.billing.BillingFragment;
import app.ui.AboutFragment;
import app.ui.BrewPagerFragment;
import app.ui.CurrentBrewsFragment;
import app.ui.PastBrewsFragment;
import app.ui.RecipeTabsFragment;
import app.ui.SettingsFragment;
import app.ui.SubscriptionFragment;
import app.ui.ToolsFragment;
import app.ui.WhatsNewFragment;
import app.ui.WhoAreWeFragment;

public class HomeActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        CurrentBrewsFragment.OnBrewSelectedListener,
        PastBrewsFragment.OnPastBrewSelectedListener {

    /**
     * True only while the last showFragment call was for nav_brews; onBackPressed reads it to
     * choose between returning to brews and leaving the screen.
     */
    private boolean brewsShown;
    private NavigationView navigationView;
    private ImageView premiumIcon;

    /**
     * Maps a drawer item id to a fragment and title; activityPage is passed only to the brews and
     * recipes fragments to choose their starting tab. An id outside the switch leaves fragment
     * null, so the current content is kept, the title falls back to the app name and brewsShown
     * stays false.
     */
    private void showFragment(int id, int activityPage) {
        Fragment fragment = null;
        String title = getString(R.string.app_name);
        // Cleared before the switch so every page other than brews leaves it false.
        brewsShown = false;
        switch (id) {
            case R.id.nav_subscription:
                fragment = new SubscriptionFragment();
                title = getString(R.string.subscription_premium_subscription);
                break;
            case R.id.nav_brews:
                fragment = BrewPagerFragment.newInstance(activityPage);
                title = getString(R.string.brews);
                brewsShown = true;
                break;
            case R.id.nav_recipes:
                fragment = RecipeTabsFragment.newInstance(activityPage);
                title = getString(R.string.recipes);
                break;
            case R.id.nav_tools:
                fragment = new ToolsFragment();
                title = getString(R.string.tools);
                break;
            case R.id.nav_settings:
                fragment = new SettingsFragment();
                title = getString(R.string.settings);
                break;
            case R.id.nav_about:
                fragment = new AboutFragment();
                title = getString(R.string.about);
                break;
            case R.id.nav_who_are_we:
                fragment = new WhoAreWeFragment();
                title = getString(R.string.who_are_we_title);
                break;
        }

        // highlight the selected item
        navigationView.setCheckedItem(id);

        // swap the fragment by replacing it
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.content_frame, fragment);
            // commit schedules the replace rather than running it at once.
            ft.commit();
        }

        // set the activity toolbar title
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    protected int getLayoutResId() {
        // The layout returned here must contain toolbar, screen_main, nav_view and content_frame,
        // since onCreate and showFragment look them up by those ids.
        return R.layout.activity_home;
    }

    @Override
    public void onPremiumCostChanged() {
        // Only BillingFragment instances show the cost; other fragments in the manager are
        // skipped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for(Fragment f : fragments ) {
            if (f instanceof BillingFragment) {
                ((BillingFragment)f).updateBillingIfReady();
            }
        }
    }

    @Override
    public void onPremiumStatusChanged() {
        super.onPremiumStatusChanged();
        // premiumIcon is assigned only in onCreate, so this guard covers a status change reported
        // before then.
        if (premiumIcon != null) {
            premiumIcon.setVisibility(isPremium() ? View.VISIBLE : View.GONE);
        }

        // Same walk as onPremiumCostChanged, but asks each BillingFragment to refresh the purchase
        // state instead of the cost.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for(Fragment f : fragments ) {
            if (f instanceof BillingFragment) {
                ((BillingFragment)f).updatePurchaseIfReady();
            }
        }
    }


    //==============================================================================================
    // Public methods
    //==============================================================================================
    public void showPage(int id) {
        // Always starts the chosen page at tab 0; only onCreate passes another activityPage.
        showFragment(id, 0);
    }

    @Override
    public void onBrewSelected(long brewId) {
        // Both list callbacks open the same viewer, putting the id under the BREW_ID key that
        // ViewBrewActivity reads in its onCreate.
        Intent intent = new Intent(this, ViewBrewActivity.class);
        intent.putExtra("net.telsarel.kombucha.BREW_ID", brewId);
        startActivity(intent);
    }


    @Override
    public void onPastBrewSelected(long brewId) {
        // Identical to onBrewSelected, so current and past brews share one viewer.
        Intent intent = new Intent(this, ViewBrewActivity.class);
        intent.putExtra("net.telsarel.kombucha.BREW_ID", brewId);
        startActivity(intent);
    }


    //==============================================================================================
    // Override activity methods
    //==============================================================================================

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // update the main content by replacing fragments
        int itemId = menuItem.getItemId();
        showPage(itemId);

        DrawerLayout drawer = findViewById(R.id.screen_main);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the item as the selected one in the drawer.
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.screen_main);
        // Order matters: an open drawer is closed first, any other page returns to brews, and only
        // the brews page moves the task back, which keeps this activity alive instead of finishing
        // it.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (!brewsShown) {
            showPage(R.id.nav_brews);
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the intent's extras, but it serves only as a non-null
        // test below; the page value itself is always read from the intent.
        Bundle extras = savedInstanceState;
        Intent intent = getIntent();
        if (extras == null) {
            extras = (intent == null ? null : intent.getExtras());
        }

        // Set a toolbar to replace the action bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Find our DrawerLayout, listener, and toggle
        DrawerLayout drawer = findViewById(R.id.screen_main);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Add a listener to respond when a Menu item is selected
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View headerLayout = navigationView.getHeaderView(0);
        premiumIcon = headerLayout.findViewById(R.id.navigationHeaderPremiumIcon);

        int activityPage = (extras != null ? intent.getIntExtra("net.telsarel.kombucha.ACTIVITY_PAGE", 0) : 0);
        // Pages 1 and 2 open the recipes section and 0 and 3 the brews section, each passing the
        // number on as the tab; any other value skips both calls, so no fragment is placed.
        // Example: ViewRecipeActivity sends 2, which lands here on recipes at tab 2.
        if (activityPage == 1 || activityPage == 2) {
            showFragment(R.id.nav_recipes, activityPage);
        } else if (activityPage == 3 || activityPage == 0) {
            showFragment(R.id.nav_brews, activityPage);
        }

        // show "What's new" dialog if version has been updated since last run
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int pastVersion = preferences.getInt(getString(R.string.sp_key_past_version), 0);
        // Writing 132 before showing the dialog means later launches read 132 and skip it; apply
        // saves the value asynchronously.
        if (pastVersion < 132) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(getString(R.string.sp_key_past_version), 132);
            editor.apply();
            DialogFragment dialogFragment = new WhatsNewFragment();
            dialogFragment.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The drawer holds the navigation menu; the toolbar gets no copy of it.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
