/*
 * Loads the fermentation stage rows through the content resolver and shows them in a spinner.
 * populateSpinner calls loadAll, which queries the brew stage URI ordered by id and turns each
 * cursor row into a BrewStage through fromCursor. The adapter labels each item with toString,
 * which returns the trimmed title.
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
 * Represents one fermentation stage (primary, secondary, etc.) within a brew.
 */
public class BrewStage {

    private long id;
    private String title = "Unknown";
    private String description;

    public BrewStage(long id, String title, String description) {
        setId(id);
        setTitle(title);
        setDescription(description);
    }

    /**
     * Reads only the row the cursor is on; the caller moves the cursor. getColumnIndexOrThrow
     * throws if the projection lacks any of the three columns.
     */
    private static BrewStage fromCursor(Cursor c) {
        return new BrewStage(
                c.getLong(c.getColumnIndexOrThrow(BrewStageTable.COLUMN_ID)),
                c.getString(c.getColumnIndexOrThrow(BrewStageTable.COLUMN_TITLE)),
                c.getString(c.getColumnIndexOrThrow(BrewStageTable.COLUMN_DESCRIPTION))
        );
    }

    /**
     * Rows come back ordered by id, so the seeded stages 1, 2 and 3 appear in that order. An empty
     * result leaves the cursor after the last row at once, and a null cursor skips the loop, so
     * both give an empty list. The try-with-resources closes the cursor.
     */
    private static List<BrewStage> loadAll() {
        List<BrewStage> list = new ArrayList<>();
        ContentResolver cr = App.getContext().getContentResolver();
        try (Cursor c = cr.query(BrewStageTable.BrewStageUri.contentUri,
                BrewStageTable.COLUMNS, null, null, BrewStageTable.COLUMN_ID)) {
            if (c != null) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    list.add(fromCursor(c));
                    c.moveToNext();
                }
            }
        }
        return list;
    }

    /** Fills the spinner with the stage rows from the brew_stages table. */
    public static void populateSpinner(Context context, Spinner spinner) {
        List<BrewStage> stages = loadAll();
        ArrayAdapter<BrewStage> adapter = new ArrayAdapter<BrewStage>(
                context,
                android.R.layout.simple_spinner_item,
                android.R.id.text1,
                stages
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
        // Null becomes the empty string, so getTitle and toString never return null and the
        // adapter always gets a label.
        this.title = title != null ? title.trim() : "";
    }

    @Override
    public String toString() {
        return title;
    }

}
