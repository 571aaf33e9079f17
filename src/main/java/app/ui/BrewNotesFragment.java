/*
 * Lists the notes for one brew, newest first, and opens the note editor to add a note or edit one.
 * The brew id comes in through the arguments bundle set by newInstance and is read in onCreate.
 * onCreateView then sets up the list with a placeholder adapter and starts loader 111, whose
 * onCreateLoader queries the brew notes content URI filtered by that id. Each finished load
 * reaches showNotes, which installs the cursor adapter and swaps in the cursor, and a loader reset
 * swaps in null. Tapping an item passes that note's id to the editor, while the button passes only
 * the brew id.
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
import app.adapter.BrewParametersAdapter;
import app.brew.BrewNote;
import app.brew.BrewNotesTable;

import net.telsarel.kombucha.EditNoteActivity;
import net.telsarel.kombucha.R;

public class BrewNotesFragment extends Fragment implements LoaderManager.LoaderCallbacks {

    /**
     * Read from the arguments in onCreate and left at 0 when there are none, in which case the
     * query matches brew_id=0.
     */
    private long brewId;
    /**
     * Set from the inflated view before initLoader runs, because onCreateLoader builds the
     * CursorLoader with it.
     */
    private Context context;
    /**
     * Null until the first load finishes, then reused for every later cursor.
     */
    private BrewParametersAdapter notesAdapter;
    private RecyclerView notesList;

    public BrewNotesFragment() {

    }

    /**
     * Stores the brew id under the same key that onCreate reads back, so the id is kept in the
     * arguments when the fragment is recreated.
     */
    public static BrewNotesFragment newInstance(long brewId) {

        BrewNotesFragment frag = new BrewNotesFragment();

        Bundle args = new Bundle();
        args.putLong("net.telsarel.kombucha.BREW_ID", brewId);
        frag.setArguments(args);

        return frag;


    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            brewId = getArguments().getLong("net.telsarel.kombucha.BREW_ID", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.brew_viewer_parameter_list, container, false);
        context = view.getContext();

        notesList = view.findViewById(R.id.rvBrewViewerParameterList);
        notesList.setLayoutManager(new LinearLayoutManager(context));
        // A placeholder adapter lets the list lay out until showNotes installs the cursor-backed
        // adapter.
        notesList.setAdapter(new AbstractHolderAdapter());

        // Loader id 111. initLoader reuses a loader that already exists with this id instead of
        // creating a new one, and reports results back to this fragment.
        getLoaderManager().initLoader(111, null, this);

        FloatingActionButton fab = view.findViewById(R.id.fabAddParameter);
        fab.setOnClickListener(this::onAddNoteClick);

        return view;
    }

    /**
     * A new note gets only the brew id, whereas onNoteClick passes the id of an existing note.
     */
    private void onAddNoteClick(View view) {
        Intent intent = new Intent(getActivity(), EditNoteActivity.class);
        intent.putExtra("net.telsarel.kombucha.BREW_ID", brewId);
        startActivity(intent);
    }

    public void showNotes(Loader loader, Cursor cursor) {

        // The adapter is created only on the first result; every load hands it to the current list
        // and swaps in the new cursor.
        if (notesAdapter == null) {
            notesAdapter = new BrewParametersAdapter(getContext(), null);
            notesAdapter.setOnItemClickListener(this::onNoteClick);
        }
        notesList.setAdapter(notesAdapter);

        notesAdapter.swapCursor(cursor);

    }

    /**
     * Moves the adapter's own cursor to the tapped row and reads the note from it. The cursor
     * stays at that position afterwards.
     */
    private void onNoteClick(View view, int position) {
        notesAdapter.getCursor().moveToPosition(position);
        Cursor cursor = notesAdapter.getCursor();
        if (cursor != null) {
            BrewNote brewNote = BrewNote.fromCursor(cursor);
            Intent intent = new Intent(getActivity(), EditNoteActivity.class);
            intent.putExtra("net.telsarel.kombucha.BREW_NOTE_ID", brewNote.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader loader) {
        notesAdapter.swapCursor(null);
    }

    @NonNull
    @Override
    public Loader onCreateLoader(int id, @Nullable Bundle args) {
        // Matches only notes whose brew_id equals this fragment's brew and sorts them by
        // brew_note_date, newest first.
        String selection = "brew_id=?";
        String[] selectionArgs = new String[]{Long.toString(brewId)};
        String sort = "brew_note_date desc";

        return new CursorLoader(context, BrewNotesTable.BrewNoteColumns.CONTENT_URI, BrewNotesTable.ALL_COLUMNS, selection, selectionArgs, sort);
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        // The raw LoaderCallbacks type hands over an Object, so it is cast to the Cursor that the
        // CursorLoader produces.
        showNotes(loader, (Cursor) data);
    }
}
