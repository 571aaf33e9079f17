/*
 * Defines the brew_stages schema: its column names, the content URIs used to reach it, and the SQL
 * that creates and seeds it. createTable builds the table and inserts three stages with ids 1 to 3
 * taken from string resources. onUpgrade drops and recreates the table for databases older than
 * version 23 and leaves newer ones untouched. BrewStage reads rows through BrewStageUri, and the
 * brews table and its view join on this table's id and title columns.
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
 * Database schema for {@code brew_stages} and helpers for creating it.
 * This table stores valid fermentation stages like "Primary Fermentation" and "Secondary Fermentation".
 */
public abstract class BrewStageTable {
    // Columns
    public static final String COLUMN_ID = BaseColumns._ID;

    public static final String COLUMN_TITLE ="brew_stage_title";
    public static final String COLUMN_DESCRIPTION ="brew_stage_description";

    // Columns
    public static final String[] COLUMNS = {
            COLUMN_ID,
            COLUMN_TITLE,
            COLUMN_DESCRIPTION
    };

    /**
     * withId appends the row id as one more path segment, so id 2 gives the contentUri followed by
     * /2.
     */
    public static abstract class BrewStageUri implements BaseColumns {
        static final Uri authorityUri = Uri.parse("content://net.telsarel.kombucha.contentprovider.brewstagecontentprovider");

        public static final Uri contentUri = authorityUri.buildUpon().appendPath("brew_stages").build();

        public static Uri withId(long id) {
            return contentUri.buildUpon().appendPath(Long.toString(id)).build();
        }
    }

    public static final String DATABASE_TABLE = "brew_stages";

    // SQL statement to create the `brew_stages` table along with its seed values.
    static void createTable(SQLiteDatabase database) {
        Context context = App.getContext();
        // Titles are unique regardless of case, so inserting a title that differs from an existing
        // one only in case fails.
        String sql = "create table " + DATABASE_TABLE + "(" + COLUMN_ID + "  integer primary key autoincrement, " +
                COLUMN_TITLE + " text not null collate nocase unique," +
                COLUMN_DESCRIPTION + " text not null);";
        database.execSQL(sql);
        // The three seed rows are joined with union into a single insert with explicit ids 1 to 3.
        // Each string resource passes through DataUtils.escapeSql because it is placed between
        // single quotes in the SQL text.
        sql = "insert into " + DATABASE_TABLE + "(" + COLUMN_ID + "," + COLUMN_TITLE + "," + COLUMN_DESCRIPTION + ") " +
                "select 1 as colID,'" + DataUtils.escapeSql(context.getString(R.string.primary_fermentation)) + "' as title,'" + DataUtils.escapeSql(context.getString(R.string.primary_fermentation)) + "' as description " +
                "union select 2 as colID,'" + DataUtils.escapeSql(context.getString(R.string.secondary_fermentation)) + "' as title,'" + DataUtils.escapeSql(context.getString(R.string.secondary_fermentation)) + "' as description " +
                "union select 3 as colID,'" + DataUtils.escapeSql(context.getString(R.string.scoby_hotel)) + "' as title," +
                "'" + DataUtils.escapeSql(context.getString(R.string.scoby_hotel)) + "' as description";
        database.execSQL(sql);
    }

    // Upgrade path for the reference data table.
    static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Every stage row is lost on this path, because the whole table is dropped before
        // createTable reseeds the three defaults.
        if (oldVersion < 23) {
            Log.w(BrewStageTable.class.getName(),
                    "Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", which will destroy all old data");
            database.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            createTable(database);
        }
    }
}
