/*
 * Inflates a static placeholder layout with no state or behaviour; RecipeTabsFragment's pager
 * returns it for any position other than its two list tabs.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import net.telsarel.kombucha.R;

public class ConstructionFragment extends Fragment {


    public ConstructionFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_construction, container, false);
    }
}
