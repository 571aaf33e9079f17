/*
 * Exercises the brew content provider through the application's ContentResolver under Robolectric.
 * The first test reads the seeded brews through Brew.fromCursor, then runs an insert, update and
 * delete round trip and checks each step with Brew.loadBrew. The second test checks which source a
 * projection is answered from. Both tests share the resolver field, and the first relies on the
 * seeded brew count being six before its own insert.
 */
package app.brew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KombuchaContentProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void readsBrewsWithTheirTitlesAndWritesThem() {
        // Sorting by _id makes the first row the lowest id, so the type and stage titles asserted
        // below belong to that brew. The projection must carry every column Brew.fromCursor reads,
        // including those titles.
        try (Cursor c = resolver.query(BrewTable.BrewUri.contentUri, BrewTable.VIEW_COLUMNS, null, null, "_id")) {
            assertEquals(6, c.getCount());
            c.moveToFirst();
            Brew brew = Brew.fromCursor(c);
            assertEquals("Kombucha", brew.getTypeTitle());
            assertEquals("Primary fermentation", brew.getStageTitle());
        }

        ContentValues values = new ContentValues();
        values.put(BrewTable.COLUMN_TITLE, "New");
        values.put(BrewTable.COLUMN_DESCRIPTION, "");
        values.put(BrewTable.COLUMN_BREWING_TYPE_ID, 2);
        values.put(BrewTable.COLUMN_BREWING_STAGE_ID, 1);
        values.put(BrewTable.COLUMN_START_DATE, 0);
        Uri uri = resolver.insert(BrewTable.BrewUri.contentUri, values);
        assertNotNull(uri);
        // The new row's id is the last path segment of the returned URI. loadBrew resolving type
        // id 2 to its title shows the row is readable with its type joined in.
        long id = Long.parseLong(uri.getLastPathSegment());
        assertEquals("Jun", Brew.loadBrew(id).getTypeTitle());

        values.clear();
        values.put(BrewTable.COLUMN_TITLE, "Renamed");
        // The update and the delete must each match exactly one row through the _id selection
        // argument. After the delete, loadBrew returns null for the id.
        assertEquals(1, resolver.update(BrewTable.BrewUri.contentUri, values, "_id=?", new String[]{Long.toString(id)}));
        assertEquals("Renamed", Brew.loadBrew(id).getTitle());

        assertEquals(1, resolver.delete(BrewTable.BrewUri.contentUri, "_id=?", new String[]{Long.toString(id)}));
        assertEquals(null, Brew.loadBrew(id));
    }

    @Test
    public void readsTheTableForTableColumnsAndTheViewOtherwise() {
        ContentValues values = new ContentValues();
        values.put(BrewTable.COLUMN_NOTIFY, 1);
        // The selection is written inline with no arguments, and the number of rows changed is not
        // checked here.
        resolver.update(BrewTable.BrewUri.contentUri, values, "_id=2", null);
        String[] notify = {BrewTable.COLUMN_NOTIFY};
        // the view reports an ended brew as not notified, the table as stored
        try (Cursor c = resolver.query(BrewTable.BrewUri.withId(2), notify, null, null, null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
        // Adding the type title routes the query to the view, which reports 0 for this brew.
        try (Cursor c = resolver.query(BrewTable.BrewUri.withId(2), new String[]{BrewTable.COLUMN_NOTIFY, BrewTypeTable.COLUMN_TITLE}, null, null, null)) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
    }
}
