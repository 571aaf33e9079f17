/*
 * Defines the brewtypes schema, its content URIs, and the SQL that creates, seeds and migrates it.
 * createTable builds the table and inserts eight types with ids 1 to 8 taken from string
 * resources. onUpgrade either drops and rebuilds the table for databases older than version 23 or
 * inserts only the rows that a database of that age lacks. Id 7 is the row that BrewType.loadAll
 * leaves out when filtering, and rows in the brews table reference these ids.
 */
package app.brew;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import app.util.DataUtils;
import net.telsarel.kombucha.App;
import net.telsarel.kombucha.R;

/**
 * Database schema for {@code brewtypes} and helper methods to create it.
 * Each row represents a fermentation category such as "Kombucha" or "Milk Kefir".
 */
public abstract class BrewTypeTable {
    // Columns
    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COLUMN_TITLE = "brew_type_title";
    public static final String COLUMN_DESCRIPTION = "brew_type_description";
    /**
     * This is not a column of the table created here. It names a count value in projections such
     * as COUNT_COLUMNS, so any query using that projection has to compute the count itself.
     */
    public static final String COLUMN_COUNT = "brew_type_count";

    // Columns
    public static final String[] COLUMNS = {
            COLUMN_ID,
            COLUMN_TITLE,
            COLUMN_DESCRIPTION
    };

    // Count columns
    public static final String[] COUNT_COLUMNS = {
            COLUMN_ID,
            COLUMN_TITLE,
            COLUMN_COUNT
    };

    /**
     * withId appends the row id as one more path segment, so id 7 gives the contentUri followed by
     * /7.
     */
    public static abstract class BrewTypeUri implements BaseColumns {
        static final Uri authorityUri = Uri.parse("content://net.telsarel.kombucha.contentprovider.brewtypecontentprovider");

        public static final Uri contentUri = authorityUri.buildUpon().appendPath("brewtypes").build();

        public static Uri withId(long id) {
            return contentUri.buildUpon().appendPath(Long.toString(id)).build();
        }
    }

    public static final String DATABASE_TABLE = "brewtypes";

    // SQL statement to create the `brewtypes` table along with its seed values.
    static void createTable(SQLiteDatabase database) {
        Context context = App.getContext();
        // Titles are unique regardless of case, so every title seeded here or inserted by
        // onUpgrade must differ from the others even when case is ignored.
        String sql = "create table " + DATABASE_TABLE + "(" + COLUMN_ID + "  integer primary key autoincrement, " +
                COLUMN_TITLE + " text not null collate nocase unique," +
                COLUMN_DESCRIPTION + " text not null);";
        database.execSQL(sql);
        // All eight rows go in one union insert with explicit ids, so the ids are always 1 to 8
        // and match the ids the upgrade steps insert. Each string resource passes through
        // DataUtils.escapeSql because it sits between single quotes in the SQL text.
        sql = "insert into " + DATABASE_TABLE + "(" + COLUMN_ID + "," + COLUMN_TITLE + "," + COLUMN_DESCRIPTION + ") " +
                "select 1 as colID,'" + DataUtils.escapeSql(context.getString(R.string.kombucha)) + "' as title,'" + DataUtils.escapeSql(context.getString(R.string.kombucha_desc)) + "' as description " +
                "union select 2 as colID,'" + DataUtils.escapeSql(context.getString(R.string.jun)) + "' as title,'" + DataUtils.escapeSql(context.getString(R.string.jun_desc)) + "' as description" +
                " union select 3 as colID,'" + DataUtils.escapeSql(context.getString(R.string.water_kefir)) + "' as title,'" + DataUtils.escapeSql(context.getString(R.string.water_kefir_desc)) + "' as description" +
                " union select 4 as colID,'" + DataUtils.escapeSql(context.getString(R.string.milk_kefir)) + "' as title,'" + DataUtils.escapeSql(context.getString(R.string.milk_kefir_desc)) + "' as description" +
                " union select 5 as colID,'" + DataUtils.escapeSql(context.getString(R.string.ferments)) + "' as title,'" + DataUtils.escapeSql(context.getString(R.string.ferments_desc)) + "' as description" +
                " union select 6 as colID,'" + DataUtils.escapeSql(context.getString(R.string.beer)) + "' as title,'" + DataUtils.escapeSql(context.getString(R.string.beer_desc)) + "' as description" +
                " union select 7 as colID,'" + DataUtils.escapeSql(context.getString(R.string.ferment_type_all)) + "' as title,'" + DataUtils.escapeSql(context.getString(R.string.ferment_type_all_desc)) + "' as description" +
                " union select 8 as colID,'" + DataUtils.escapeSql(context.getString(R.string.ferment_type_yogurts)) + "' as title,'" + DataUtils.escapeSql(context.getString(R.string.ferment_type_yogurts_desc)) + "' as description";
        database.execSQL(sql);
    }

    // Handles schema upgrades for the brew type reference table.
    static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Fetched once for the string resources that the insert steps below read.
        Context context = App.getContext();
        // For databases older than 23 the full rebuild already contains all eight types, so the
        // else keeps the incremental inserts from running a second time.
        if (oldVersion < 23) {
            Log.w(BrewTypeTable.class.getName(),
                    "Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", which will destroy all old data");
            database.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            createTable(database);
        } else {
            // Each check is a separate if. A database at version 46 therefore gets ids 5 and 6,
            // then 7, then 8, while one at version 47 gets only 7 and 8. An id or title that
            // already exists makes execSQL throw, so these steps depend on oldVersion matching the
            // rows that are actually present.
            if (oldVersion < 47) {
                String sql = "insert into " + DATABASE_TABLE + "(" + COLUMN_ID + "," + COLUMN_TITLE + "," + COLUMN_DESCRIPTION + ") " +
                        "select 5 as colID,'" + DataUtils.escapeSql(context.getString(R.string.ferments)) + "' as title,'" + DataUtils.escapeSql(context.getString(R.string.ferments_desc)) + "' as description" +
                        " union select 6 as colID,'" + DataUtils.escapeSql(context.getString(R.string.beer)) + "' as title,'" + DataUtils.escapeSql(context.getString(R.string.beer_desc)) + "' as description";
                database.execSQL(sql);
            }
            if(oldVersion < 48){
                String sql = "insert into " + DATABASE_TABLE + "(" + COLUMN_ID + "," + COLUMN_TITLE + "," + COLUMN_DESCRIPTION + ") " +
                        "select 7 as colID,'" + DataUtils.escapeSql(context.getString(R.string.ferment_type_all)) + "' as title,'" + DataUtils.escapeSql(context.getString(R.string.ferment_type_all_desc)) + "' as description";
                database.execSQL(sql);
            }
            // Adds id 8 for databases older than 75, the same row that createTable seeds last.
            if(oldVersion < 75){
                String sql = "insert into " + DATABASE_TABLE + "(" + COLUMN_ID + "," + COLUMN_TITLE + "," + COLUMN_DESCRIPTION + ") " +
                        "select 8 as colID,'" + DataUtils.escapeSql(context.getString(R.string.ferment_type_yogurts)) + "' as title,'" + DataUtils.escapeSql(context.getString(R.string.ferment_type_yogurts_desc)) + "' as description";
                database.execSQL(sql);
            }
        }
    }

}
