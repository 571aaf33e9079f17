/*
 * Lists recipes filtered by brew type and active flag and sorted by title, in a RecyclerView
 * loaded through a CursorLoader. The spinner and checkbox update brewTypeFilter and showInactive
 * and restart the loader, so onCreateLoader rebuilds the selection from the current fields each
 * time. showRecipes installs the real adapter on the first finished load and swaps cursors after
 * that. Tapping a row opens ViewRecipeActivity with that recipe's id, and the floating button
 * opens EditRecipeActivity with no id.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapter.AbstractHolderAdapter;
import app.adapter.RecipeAdapter;
import app.brew.BrewType;
import app.brew.Recipe;
import app.brew.RecipeTable;

import net.telsarel.kombucha.EditRecipeActivity;
import net.telsarel.kombucha.R;
import net.telsarel.kombucha.ViewRecipeActivity;

public class RecipeListFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    private RecyclerView recyclerView;
    private RecipeAdapter recipeAdapter;

    /**
     * The brew type id used in the selection. 0 and 7 both add no type clause; any other positive
     * id limits the list to that type.
     */
    private long brewTypeFilter = 1L;
    /**
     * When false, the selection also requires recipe_is_active=1.
     */
    private boolean showInactive = false;

    private Context context;

    /**
     * restartLoader is needed rather than initLoader, because the selection is built only in
     * onCreateLoader and must be rebuilt with the new flag.
     */
    private void onInactiveToggled(CompoundButton compoundButton, boolean newState) {
        showInactive = newState;
        this.restartLoader();
    }

    private void onAddRecipeClick(@NonNull View view) {
        startActivity(new Intent(getActivity(), EditRecipeActivity.class));
    }

    private void onRecipeClick(@NonNull View view, int position) {

        // Moves the cursor to the tapped row so Recipe.fromCursor reads that recipe.
        recipeAdapter.getCursor().moveToPosition(position);

        Cursor c = recipeAdapter.getCursor();
        if( c != null) {
            Recipe r = Recipe.fromCursor(c);

            Intent intent = new Intent(getActivity(), ViewRecipeActivity.class);

            // used to open the clicked recipe
            intent.putExtra("net.telsarel.kombucha.RECIPE_ID", r.getRecipeId());

            startActivity(intent);
        }
    }

    /**
     * Discards the loader with id 400 and calls onCreateLoader again, which picks up the current
     * filter fields.
     */
    private void restartLoader() {
        getLoaderManager().restartLoader(400, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.recipe_list, container, false);

        recyclerView = view.findViewById(R.id.rvRecipeList);
        Spinner spinnerRecipeTypeFilter = view.findViewById(R.id.spinnerRecipeTypeFilter);
        CheckBox checkBoxToShowAll = view.findViewById(R.id.cbxDisplayInactiveRecipes);

        // Set before initLoader, because onCreateLoader passes it to the CursorLoader.
        context = view.getContext();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new AbstractHolderAdapter());

        // The first query runs with the initial field values: type 1, active recipes only.
        getLoaderManager().initLoader(400, null, this);

        //define listener for the spinner-based Recipe type filter
        spinnerRecipeTypeFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

                // The selected item is cast to BrewType; populateFilteredSpinner below fills the
                // spinner.
                BrewType selectedType = (BrewType) parent.getSelectedItem();
                brewTypeFilter = selectedType.getId();

                RecipeListFragment.this.restartLoader();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // set to no filter
                brewTypeFilter = 0L;

                RecipeListFragment.this.restartLoader();
            }
        });

        checkBoxToShowAll.setOnCheckedChangeListener(this::onInactiveToggled);

        // The spinner is filled after its listener is attached, so any selection it reports
        // updates the filter and reloads.
        BrewType.populateFilteredSpinner(context, spinnerRecipeTypeFilter, false);

        //initialize unchecked state for checkBoxToShowAll
        checkBoxToShowAll.setChecked(false);

        FloatingActionButton addRecipeButton = view.findViewById(R.id.fabEditRecipe);
        addRecipeButton.setOnClickListener(this::onAddRecipeClick);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        recipeAdapter.swapCursor(null);
    }

    public void showRecipes(Loader<Cursor> loader, Cursor cursor) {

        if (recipeAdapter == null) {

            recipeAdapter = new RecipeAdapter(getContext(), null);
            recipeAdapter.setOnRecipeClickListener(this::onRecipeClick);
        }

        recyclerView.setAdapter(recipeAdapter);

        recipeAdapter.swapCursor(cursor);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {

        String[] projection = RecipeTable.recipeViewColumns;
        // The other clauses are appended with "and". For example, filter 3 with showInactive false
        // gives "_id > 1 and recipe_brew_type_id=3 and recipe_is_active=1".
        String selection = "_id > 1";

        // 7 means no brew type filter
        if(brewTypeFilter > 0 && brewTypeFilter != 7L) {
            // Skipped when the filter is 0 or 7, so the list then covers every type.
            selection += " and recipe_brew_type_id=" + brewTypeFilter;
        }

        if(!showInactive) {
            selection += " and recipe_is_active=1";
        }

        String sortOrder = "recipe_title asc";

        return new CursorLoader(context, RecipeTable.RecipeColumns.contentUri, projection, selection, null, sortOrder);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        showRecipes(loader, cursor);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            long recipeId = getArguments().getLong("recipe_id");
        }
    }

}
