/*
 * Checks that the database helper's first open yields the seeded data, by counting the rows of
 * each table and of the brew view through a small count helper.
 */
package app.brew;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KombuchaDatabaseHelperTest {

    /**
     * The table argument is pasted into the SQL as is, so it can carry a where clause too. The
     * last assertion uses this to count only the view rows with no end date.
     */
    private static long count(SQLiteDatabase db, String table) {
        try (Cursor c = db.rawQuery("select count(*) from " + table, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Test
    public void createsTheSeededDatabase() {
        SQLiteDatabase db = KombuchaDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase();
        assertEquals(6, count(db, "brews"));
        assertEquals(9, count(db, "recipes"));
        assertEquals(26, count(db, "units"));
        assertEquals(14, count(db, "ingredient_categories"));
        assertEquals(3, count(db, "brew_stages"));
        assertEquals(8, count(db, "brewtypes"));
        assertEquals(2, count(db, "brewView where brew_endDate is null"));
    }
}
