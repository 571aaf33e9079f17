/*
 * Loads ferment types through the content resolver and shows them in a spinner. populateSpinner
 * delegates to populateFilteredSpinner with filtering on. That method calls loadAll, which queries
 * the brew type URI sorted by title, can leave out the row with id 7, and turns each row into a
 * BrewType through fromCursor. The adapter labels each item with toString, which returns the
 * trimmed title.
 */
package app.brew;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import net.telsarel.kombucha.App;

/**
 * Represents the catalog of ferment types that can be attached to a brew.
 */
public class BrewType {

    private long id;
    private String title = "Unknown";
    private String description;

    public BrewType(long id, String title, String description) {
        setId(id);
        setTitle(title);
        setDescription(description);
    }

    /**
     * Reads only the row the cursor is on; getColumnIndexOrThrow throws if the projection lacks
     * the id, title or description column.
     */
    private static BrewType fromCursor(Cursor c) {
        return new BrewType(
                c.getLong(c.getColumnIndexOrThrow(BrewTypeTable.COLUMN_ID)),
                c.getString(c.getColumnIndexOrThrow(BrewTypeTable.COLUMN_TITLE)),
                c.getString(c.getColumnIndexOrThrow(BrewTypeTable.COLUMN_DESCRIPTION))
        );
    }

    /**
     * Rows are sorted by title, not by id as in BrewStage. With filterTypeAll false the selection
     * is null and every row is returned. A null cursor, or a cursor that cannot move to a first
     * row, gives an empty list, and try-with-resources closes the cursor.
     */
    private static List<BrewType> loadAll(boolean filterTypeAll) {
        List<BrewType> list = new ArrayList<>();
        ContentResolver cr = App.getContext().getContentResolver();
        String selection = null;
        if(filterTypeAll){
            // 7 is the seeded "all" ferment type
            selection = BrewTypeTable.COLUMN_ID + "<>7";
        }
        try (Cursor c = cr.query(BrewTypeTable.BrewTypeUri.contentUri,
                BrewTypeTable.COLUMNS, selection, null, BrewTypeTable.COLUMN_TITLE)) {
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    list.add(fromCursor(c));
                    c.moveToNext();
                }
            }
        }
        return list;
    }

    /** Fills the spinner with the stored ferment types, leaving out the "all" type. */
    public static void populateSpinner(Context context, Spinner spinner) {
        populateFilteredSpinner(context, spinner, true);
    }

    /**
     * Passing true gives the same list as populateSpinner; passing false keeps the id 7 row in the
     * adapter as well.
     */
    public static void populateFilteredSpinner(Context context, Spinner spinner, boolean filterTypeAll) {
        List<BrewType> types = loadAll(filterTypeAll);
        ArrayAdapter<BrewType> adapter = new ArrayAdapter<BrewType>(
                context,
                android.R.layout.simple_spinner_item,
                android.R.id.text1,
                types
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        // Null becomes the empty string, so toString never gives the adapter a null label.
        this.title = title != null ? title.trim() : "";
    }

    @Override
    public String toString() {
        return title;
    }

}
