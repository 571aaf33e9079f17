/*
 * Hosts a two-page ViewPager with the ingredient list first and the recipe list second, built by
 * the inner RecipePagerAdapter on the child fragment manager. newInstance stores the requested
 * page in the arguments and onCreate reads it. onViewCreated switches to the recipes page when
 * that value is 2.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.telsarel.kombucha.R;

public class RecipeTabsFragment extends Fragment {

    /**
     * The requested page from the arguments; only 2 changes anything, and any other value leaves
     * the pager on its first page.
     */
    private int activePage = 0;


    public RecipeTabsFragment() { }

    /**
     * Creates a new instance of this fragment that opens on the given page.
     *
     * @param activePage the page to show; 2 selects the recipes tab
     * @return A new instance of RecipeTabsFragment.
     */
    public static RecipeTabsFragment newInstance(int activePage) {
        RecipeTabsFragment fragment = new RecipeTabsFragment();
        Bundle args = new Bundle();
        args.putInt("net.telsarel.kombucha.ACTIVITY_PAGE", activePage);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_recipe_ingredients, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewPager pager = view.findViewById(R.id.pager_recipes_ingredients);
        // The child fragment manager ties the page fragments to this fragment's lifecycle instead
        // of the activity's.
        FragmentPagerAdapter adapterViewPager = new RecipePagerAdapter(
                getChildFragmentManager());
        pager.setAdapter(adapterViewPager);

        // The argument counts pages differently from the pager: argument 2 maps to pager index 1,
        // the recipes tab.
        if (activePage == 2) {
            pager.setCurrentItem(1);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            activePage = getArguments().getInt("net.telsarel.kombucha.ACTIVITY_PAGE", 0);
        }
    }


    public class RecipePagerAdapter extends FragmentPagerAdapter {

        /**
         * Fixed at 2, so the pager asks only for positions 0 and 1.
         */
        private int pageCount = 2;

        RecipePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return pageCount;
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position
            switch (position) {
                case 0:
                    return getString(R.string.ingredients);
                case 1:
                    return getString(R.string.recipes);
                default:
                    return getString(R.string.unknown);
            }
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position,
            // so a new instance is returned each time.
            switch (position) {
                case 0:
                    return new IngredientListFragment();
                case 1:
                    return new RecipeListFragment();
                default:
                    return new ConstructionFragment();
            }
        }
    }


}
