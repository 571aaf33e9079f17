package app.brew;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import net.telsarel.kombucha.App;

/**
 * A unit of measure loaded from the units table. toString() returns the title, so spinners show
 * the title.
 */
public class Unit {
    private long id;

    public Unit(long id, String title, String description, String type) {
        this.setId(id);
        this.setTitle(title);
        this.setDescription(description);
        this.setType(type);
    }

    /**
     * Construct Unit object from supplied record
     * @param record cursor positioned on a unit row
     * @return Built Unit representing database record
     */
    public static Unit fromCursor(Cursor record) {
        // Throws if the cursor lacks any of the four unit columns, so the query must project
        // UnitTable.columns or a superset of them.
        return new Unit(
                record.getLong(record.getColumnIndexOrThrow(UnitTable.UnitColumns._ID)),
                record.getString(record.getColumnIndexOrThrow(UnitTable.UnitColumns.UNIT_TITLE)),
                record.getString(record.getColumnIndexOrThrow(UnitTable.UnitColumns.UNIT_DESCRIPTION)),
                record.getString(record.getColumnIndexOrThrow(UnitTable.UnitColumns.UNIT_TYPE))
        );
    }

    /**
     * Loads all units
     * @return List of all units, sorted by title
     */
    private static List loadUnits() {
        // Load the units
        List<Unit> unitList = new ArrayList<>();
        ContentResolver resolver = App.getContext().getContentResolver();
        // The units are sorted by title in the database. A null cursor gives an empty list.
        Cursor cursor = resolver.query(UnitTable.UnitColumns.contentUri, UnitTable.columns, null, null, UnitTable.UnitColumns.UNIT_TITLE);
        //noinspection TryFinallyCanBeTryWithResources
        try {
            if (cursor != null) {
                // The loop runs zero times on an empty cursor, because isAfterLast() is then true
                // straight after moveToFirst().
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    unitList.add(fromCursor(cursor));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                // always make sure Cursors are closed!
                cursor.close();
            }
        }
        return unitList;
    }

    /**
     * Populates the supplied spinner with units
     * @param context Context to use
     * @param spinner Spinner to populate
     */
    public static void populateSpinner(Context context, Spinner spinner) {
        // Read the data from the database
        List units = loadUnits();
        // Bind units to spinner view
        ArrayAdapter<Unit> adapter = new ArrayAdapter<>(
                context,
                android.R.layout.simple_spinner_item,
                android.R.id.text1,
                units
        );
        // The adapter binds each unit's toString() result into text1. A blank title shows as an
        // empty row.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                parent.getItemAtPosition(position);
            }
            public void onNothingSelected(AdapterView<?> parent) { } // Continue after no selection
        });
        // Selects the first unit in title order. Item 0 does not exist when the list is empty.
        spinner.setSelection(0);
    }

    public String getTitle() {
        return title;
    }

    /**
     * The default "Unknown" is replaced by the constructor, which always calls setTitle().
     */
    private String title = "Unknown";
    private String description;
    private String type;

    public long getId() {
        return id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        // A null title becomes an empty string, so getTitle() and toString() never return null.
        if (title == null) {
            title = "";
        }
        this.title = title.trim();
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public String toString() {
        return this.title;
    }
}
