/*
 * Lists brews that have no end date, oldest start date first, in a RecyclerView fed by a
 * CursorLoader over the brew content URI. onCreateView attaches a placeholder adapter and starts
 * the loader. Each finished load goes through showBrews, which builds the real adapter once and
 * swaps in the new cursor. Tapping a row reads the brew at that position and reports its id to the
 * host activity, which must implement OnBrewSelectedListener or onAttach throws.
 */
package app.ui;

import android.content.Context;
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

import app.adapter.AbstractHolderAdapter;
import app.adapter.CurrentBrewAdapter;
import app.brew.Brew;
import app.brew.BrewTable;

import net.telsarel.kombucha.R;

public class CurrentBrewsFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor>{
    /*
     * This Fragment has a very similar structure to PastBrewsFragment
     */

    private RecyclerView recyclerView;
    private CurrentBrewAdapter brewAdapter;

    /**
     * Taken from the inflated view and later used by onCreateLoader; it is set only when the
     * layout root is a RecyclerView.
     */
    private Context context;

    /**
     * Set in onAttach and cleared in onDetach; a tap after that is ignored.
     */
    private OnBrewSelectedListener listener;


    /**
     * Implemented by the host activity to receive the id of the tapped brew.
     */
    public interface OnBrewSelectedListener {
        void onBrewSelected(long id);
    }


    /*
     * Empty constructor for Fragment.
     */
    public CurrentBrewsFragment() {}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.brew_current_list, container, false);

        // The layout root itself is the list; recyclerView and context are set only when that root
        // is a RecyclerView.
        if (view instanceof RecyclerView) {
            context = view.getContext();

            recyclerView = (RecyclerView) view;

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            // A placeholder AbstractHolderAdapter stays attached until the first load finishes and
            // showBrews installs the real adapter.
            recyclerView.setAdapter(new AbstractHolderAdapter());
        }

        // Loader id 100 names this query to the LoaderManager; initLoader reuses an existing
        // loader with that id and delivers its last result instead of querying again.
        getLoaderManager().initLoader(100, null, this);

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    public void showBrews(Loader<Cursor> loader, Cursor cursor) {

        // The adapter and click listener are created on the first load only; every load hands the
        // adapter to the current list and swaps the cursor.
        if (brewAdapter == null) {

            brewAdapter = new CurrentBrewAdapter(getContext(), null);
            brewAdapter.setOnBrewClickListener(new CurrentBrewAdapter.CurrentBrewClickListener() {

                @Override
                public void onItemClick(View view, int position) {

                    // Moves the shared cursor to the tapped row before Brew.fromCursor reads it.
                    brewAdapter.getCursor().moveToPosition(position);

                    Cursor c = brewAdapter.getCursor();
                    if( c != null) {
                        Brew b = Brew.fromCursor(c);

                        if (listener != null) {
                            listener.onBrewSelected(b.getBrewId());
                        }
                    }
                }
            });
        }

        recyclerView.setAdapter(brewAdapter);

        brewAdapter.swapCursor(cursor);
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        brewAdapter.swapCursor(null);
    }


    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {

        String[] projection = BrewTable.VIEW_COLUMNS;
        // Open brews only: rows whose end date is null. PastBrewsFragment selects the opposite
        // condition, so the two lists split the brews between them.
        String selection = "brew_endDate is null";
        String sortOrder = "brew_startDate";

        return new CursorLoader(context, BrewTable.BrewUri.contentUri, projection, selection, null, sortOrder);
    }


    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        showBrews(loader, cursor);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnBrewSelectedListener) {
            listener = (OnBrewSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnCurrentBrewsInteractionListener");
        }
    }
}
