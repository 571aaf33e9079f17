/*
 * Hosts the tools screen as a swipeable pager of four tool pages: temperature conversion, density
 * conversion, ABV calculation and density correction. onViewCreated attaches a ToolsPagerAdapter
 * backed by the child fragment manager, so each page fragment is nested inside this one.
 * getPageTitle and getItem map positions 0 to 3 in the same way, and any other position falls back
 * to an unknown title and a ConstructionFragment.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.telsarel.kombucha.R;

public class ToolsFragment extends Fragment {


    public ToolsFragment() { }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tools, container, false);
    }


    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set up the pager
        ViewPager pager = view.findViewById(R.id.pager_tools);
        // getChildFragmentManager ties the page fragments to this fragment's lifecycle rather than
        // the activity's.
        PagerAdapter pagerAdapter = new ToolsPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
    }






    public class ToolsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Must agree with the cases in getPageTitle and getItem, since the pager only asks for
         * positions 0 to pageCount-1.
         */
        private int pageCount = 4;

        ToolsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Order must match getItem, so that each tab title sits over its own fragment.
            switch (position) {
                case 3:
                    return getString(R.string.tools_density_correction);
                case 2:
                    return getString(R.string.tools_abv_calculation);
                case 1:
                    return getString(R.string.tools_density_conversion);
                case 0:
                    return getString(R.string.tools_temperature_conversion);
                default:
                    return getString(R.string.unknown);
            }

        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 3:
                    return new CorrectedDensityFragment();
                case 2:
                    return new AbvFragment();
                case 1:
                    return new DensityConverterFragment();
                case 0:
                    return new TemperatureConverterFragment();
                default:
                    return new ConstructionFragment();
            }
        }
    }
}
