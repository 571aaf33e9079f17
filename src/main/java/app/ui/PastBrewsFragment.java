/*
 * Lists finished brews, meaning those with an end date, newest end date first, in a RecyclerView
 * fed by a CursorLoader. onCreateView attaches a placeholder adapter and starts the loader. Each
 * finished load runs showPastBrews, which builds the PastBrewAdapter once and swaps in the new
 * cursor. A tapped row is read into a Brew, and its id goes to the host activity, which must
 * implement OnPastBrewSelectedListener or onAttach throws.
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
import app.adapter.PastBrewAdapter;
import app.brew.Brew;
import app.brew.BrewTable;

import net.telsarel.kombucha.R;

public class PastBrewsFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor>{
    /*
     * This Fragment has a very similar structure to CurrentBrewsFragment
     */

    private RecyclerView recyclerView;
    private PastBrewAdapter pastAdapter;

    /**
     * Set in onAttach and cleared in onDetach; a tap after detach reaches no one.
     */
    private OnPastBrewSelectedListener listener;

    /**
     * Set in onCreateView before initLoader, whose onCreateLoader needs it; it stays null when the
     * layout root is not a RecyclerView.
     */
    private Context context;


    /**
     * Host callback that receives the id of the tapped past brew.
     */
    public interface OnPastBrewSelectedListener {
        void onPastBrewSelected(long id);
    }


    /*
     * Empty constructor for Fragment.
     */
    public PastBrewsFragment() {}


    /*
     * Creates a new instance.
     */
    static PastBrewsFragment newInstance() {
        return new PastBrewsFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.brew_past_list, container, false);

        // The layout root itself is the list; recyclerView and context are set only when it is a
        // RecyclerView.
        if (view instanceof RecyclerView) {
            context = view.getContext();

            recyclerView = (RecyclerView) view;

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new AbstractHolderAdapter());
        }

        // initLoader with id 200 reuses an existing loader of that id and delivers its data again
        // instead of querying.
        getLoaderManager().initLoader(200, null, this);

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    /**
     * The first finished load builds the adapter and wires clicks; every load hands the adapter to
     * the current list and replaces the cursor.
     */
    public void showPastBrews(Loader<Cursor> loader, Cursor cursor) {

        if (pastAdapter == null) {

            pastAdapter = new PastBrewAdapter(getContext(), null);

            pastAdapter.setOnItemClickListener(this::onPastBrewClick);
        }

        recyclerView.setAdapter(pastAdapter);

        pastAdapter.swapCursor(cursor);
    }


    private void onPastBrewClick(View view, int position) {

        // Positions the adapter's cursor on the tapped row before Brew.fromCursor reads it.
        pastAdapter.getCursor().moveToPosition(position);

        Cursor c = pastAdapter.getCursor();
        if( c != null) {
            Brew b = Brew.fromCursor(c);

            // The listener is null once the fragment is detached, and the id is then dropped.
            if (listener != null) {
                listener.onPastBrewSelected(b.getBrewId());
            }
        }
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        pastAdapter.swapCursor(null);
    }


    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {

        String[] projection = BrewTable.VIEW_COLUMNS;
        // The complement of CurrentBrewsFragment's selection: only brews that have an end date.
        String selection = "brew_endDate is not null";
        // The most recently finished brew comes first.
        String sortOrder = "brew_endDate desc";

        return new CursorLoader(context, BrewTable.BrewUri.contentUri, projection, selection, null, sortOrder);
    }


    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        showPastBrews(loader, cursor);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnPastBrewSelectedListener) {
            listener = (OnPastBrewSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnCurrentBrewsInteractionListener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
