/*
 * Shows every ingredient, sorted by title, in a RecyclerView loaded through a CursorLoader over
 * the ingredient content URI with category columns. onCreateView attaches a placeholder adapter
 * and starts the loader. showIngredients installs the real adapter on the first finished load and
 * swaps cursors after that. Tapping a row opens EditIngredientActivity with that ingredient's id,
 * and the floating button opens the same activity with no id.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import app.adapter.IngredientListAdapter;
import app.brew.Ingredient;
import app.brew.IngredientDatabase;

import net.telsarel.kombucha.EditIngredientActivity;
import net.telsarel.kombucha.R;

public class IngredientListFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor>{

    private RecyclerView recyclerView;
    private IngredientListAdapter ingredientAdapter;

    private long ingredientId;

    /**
     * Taken from the inflated view in onCreateView and needed by onCreateLoader, which initLoader
     * there can call.
     */
    private Context context;

    /**
     * No ingredient id extra is added, unlike onIngredientClick.
     */
    private void onAddIngredientClick(@NonNull View view) {
        startActivity(new Intent(getActivity(), EditIngredientActivity.class));
    }

    public IngredientListFragment() {}


    private void onIngredientClick(@NonNull View view, int position) {

        // Moves the adapter's cursor to the tapped row so Ingredient.fromCursor reads that row.
        ingredientAdapter.getCursor().moveToPosition(position);

        Cursor c = ingredientAdapter.getCursor();
        if( c != null) {
            Ingredient ingredient = Ingredient.fromCursor(c);

            Intent intent = new Intent(getActivity(), EditIngredientActivity.class);

            // used to start editing the clicked ingredient
            intent.putExtra("net.telsarel.kombucha.INGREDIENT_ID", ingredient.getIngredientId());

            startActivity(intent);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ingredient_list, container, false);

        recyclerView = view.findViewById(R.id.rvIngredientList);

        // Must be set before initLoader below, because onCreateLoader builds the CursorLoader with
        // it.
        context = view.getContext();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new AbstractHolderAdapter());

        // Loader id 300 keeps this query apart from the other lists' loaders; initLoader reuses an
        // existing loader with that id.
        getLoaderManager().initLoader(300, null, this);

        FloatingActionButton addIngredientButton = view.findViewById(R.id.fabEditIngredient);

        addIngredientButton.setOnClickListener(this::onAddIngredientClick);

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Builds the real adapter only once, on the first finished load; every load hands it to the
     * current list and swaps the cursor.
     */
    public void showIngredients(Loader<Cursor> loader, Cursor cursor) {
        if (ingredientAdapter == null) {

            ingredientAdapter = new IngredientListAdapter(getContext(), null);
            ingredientAdapter.setOnItemClickListener(this::onIngredientClick);
        }

        recyclerView.setAdapter(ingredientAdapter);

        ingredientAdapter.swapCursor(cursor);
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Releases the cursor when the loader is reset, so the adapter no longer reads from it.
        ingredientAdapter.swapCursor(null);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {

        String[] projection = IngredientDatabase.PROJECTION_WITH_CATEGORY;
        String sortOrder = "ingredient_title asc";

        // There is no selection, so every row behind the ingredient URI is listed.
        return new CursorLoader(context, IngredientDatabase.IngredientContract.CONTENT_URI, projection, null, null, sortOrder);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        showIngredients(loader, cursor);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ingredientId = getArguments().getLong("ingredient_id");
        }
    }
}
