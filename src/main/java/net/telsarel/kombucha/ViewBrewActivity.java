/*
 * Shows a single brew in two swipeable tabs, details and notes, each built from the brew id taken
 * from the launching intent. The options menu opens the brew editor for that id, and Up returns to
 * HomeActivity with extras that pick the brews tab, using page 3 for brews that have an end date.
 */
package net.telsarel.kombucha;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.billing.BaseActivity;
import app.brew.Brew;
import app.ui.BrewNotesFragment;
import app.ui.BrewViewFragment;
import app.ui.ConstructionFragment;

public class ViewBrewActivity extends BaseActivity {

    /**
     * Zero when no extras arrived; the tab fragments, the editor and openHomeForBrew all receive
     * this value.
     */
    private long brewId;

    public class BrewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Fixed at two, so the default branches below act only as fallbacks for unexpected
         * positions.
         */
        private int pageCount = 2;

        BrewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0: return getString(R.string.general);
                case 1: return getString(R.string.view_brew_recipe_track_parameters);
                default: return getString(R.string.unknown);
            }
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: return BrewViewFragment.newInstance(brewId);
                case 1: return BrewNotesFragment.newInstance(brewId);
                // Any other position yields a placeholder fragment.
                default: return new ConstructionFragment();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.brew_view_pager;
    }


    private void openHomeForBrew() {
        Intent intent = new Intent(this, HomeActivity.class);
        // With no brew id Home gets no extras and opens on page 0, the brews section.
        if (brewId != 0) {
            intent.putExtra("net.telsarel.kombucha.BREW_ID", brewId);
            Brew brew = Brew.loadBrew(brewId);
            // A brew with an end date gets page 3, which HomeActivity maps to the brews section at
            // tab 3; any other brew keeps the default 0.
            if (brew != null && brew.getEndDate() != null) {
                intent.putExtra("net.telsarel.kombucha.ACTIVITY_PAGE", 3);
            }
        }
        // navigateUpTo finishes this screen and returns to HomeActivity with these extras.
        NavUtils.navigateUpTo(this, intent);
    }

    private void enableHomeUp() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = savedInstanceState;
        Intent intent = getIntent();
        if (extras == null) {
            extras = (intent == null ? null : intent.getExtras());
        }

        int pageNumber = 0;
        if (extras != null) {
            brewId = intent.getLongExtra("net.telsarel.kombucha.BREW_ID", 0);
            pageNumber = intent.getIntExtra("net.telsarel.kombucha.ACTIVITY_PAGE", 0);
        } else {
            brewId = 0;
        }

        // Set the adapter that will create the fragments
        ViewPager viewPager = findViewById(R.id.pager_brew_view);
        viewPager.setAdapter(new BrewPagerAdapter(getSupportFragmentManager()));

        // Only page 5 selects the notes tab; every other value starts on details.
        if (pageNumber == 5) {
            viewPager.setCurrentItem(1);
        }

        // Show the Up button in the action bar.
        enableHomeUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.brew_viewer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_edit_brew: {
                Intent intent = new Intent(this, EditBrewActivity.class);
                intent.putExtra("net.telsarel.kombucha.BREW_ID", brewId);
                startActivity(intent);
            } return true;
            case android.R.id.home: {
                openHomeForBrew();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
