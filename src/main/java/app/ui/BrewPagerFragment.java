/*
 * Hosts a two-tab pager of current and past brews, plus a button that opens the brew editor. The
 * requested page comes in through the arguments set by newInstance and is read in onCreate.
 * onViewCreated then attaches the adapter and, for a page value of 3, switches to the past-brews
 * tab. The inner adapter creates each tab's fragment on demand and supplies its title.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.telsarel.kombucha.EditBrewActivity;
import net.telsarel.kombucha.R;

public class BrewPagerFragment extends Fragment {

    /**
     * The page value given by the caller. Only 3 changes the starting tab; any other value leaves
     * the first tab showing.
     */
    private int activePage = 0;

    public BrewPagerFragment() {

    }


    /**
     * Starts the editor with no extras attached.
     */
    private void onFabClick(View view) {
        Intent intent = new Intent(getActivity(), EditBrewActivity.class);
        startActivity(intent);
    }

    public static BrewPagerFragment newInstance(int activePage) {
        BrewPagerFragment frag = new BrewPagerFragment();

        Bundle args = new Bundle();
        args.putInt("net.telsarel.kombucha.ACTIVITY_PAGE", activePage);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            activePage = getArguments().getInt("net.telsarel.kombucha.ACTIVITY_PAGE", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.brew_pager, container, false);
        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(this::onFabClick);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewPager viewPager = view.findViewById(R.id.pager_brew_list);
        // The child fragment manager is used because the tab fragments are nested inside this
        // fragment and share its lifecycle.
        viewPager.setAdapter(new BrewPagerAdapter(getChildFragmentManager()));

        // Activity page 3 opens the second tab (past brews)
        if (activePage == 3) {
            viewPager.setCurrentItem(1);
        }


    }

    public class BrewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Two tabs, so positions 0 and 1 are the only ones requested and the default branches
         * below are reached only if this count grows.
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
                case 0:
                    return getString(R.string.current_brews);
                case 1:
                    return getString(R.string.past_brews);
                default:
                    return getString(R.string.unknown);
            }
        }

        /**
         * FragmentPagerAdapter calls this only when it holds no fragment for the position yet, and
         * it keeps the one returned.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new CurrentBrewsFragment();
                case 1:
                    return PastBrewsFragment.newInstance();
                default:
                    return new ConstructionFragment();
            }
        }
    }
}
