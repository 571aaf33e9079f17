/*
 * Defines the SQLite units table and seeds it with 26 fixed measurement units. Some titles are
 * literal abbreviations and others come from string resources, while every description comes from
 * a resource. create builds the table and then inserts all rows in one statement, and onUpgrade
 * rebuilds the table from scratch for old enough schemas. The nested UnitColumns supplies the
 * column names and content URIs used by the columns projection, RecipeTable's recipeView join and
 * Unit.fromCursor. The fixed ids matter beyond this class, since RecipeTable's seed recipes point
 * at units 11 and 17.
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
 * Static holder only; being abstract, it is never instantiated.
 */
public abstract class UnitTable {
    /**
     * Projection of all four unit columns in table order. Unit.loadUnits passes it to its resolver
     * query, and Unit.fromCursor looks up each of these names with getColumnIndexOrThrow, so
     * removing one here makes that lookup throw.
     */
    public final static String[] columns = new String[]{
            UnitColumns._ID,
            UnitColumns.UNIT_TITLE,
            UnitColumns.UNIT_DESCRIPTION,
            UnitColumns.UNIT_TYPE
    };
    /**
     * Creates the units table and inserts the built-in units
     * @param database database to create it in
     */
    static void create(final SQLiteDatabase database) {
        // Used only to read string resources, so the texts are stored in the language in effect
        // when create runs.
        final Context context = App.getContext();
        // unit_title is unique under nocase collation, so titles that differ only in case clash,
        // and only one unit may have the empty title given to id 14. Seed rows outside the US,
        // Imperial, Metric and NonMetric groups store null in unit_type. Autoincrement makes units
        // added later start at id 27.
        database
                .execSQL(
                        "create table units"
                                + "("
                                + UnitColumns._ID + "  integer primary key autoincrement, "
                                + UnitColumns.UNIT_TITLE + " text not null collate nocase unique,"
                                + UnitColumns.UNIT_DESCRIPTION + " text not null,"
                                + UnitColumns.UNIT_TYPE + " text"
                                + ");");
        // Only tbsp, tsp, bag and pinch get titles from resources, and every other title is a
        // literal in the insert. Each string goes through DataUtils.escapeSql before being placed
        // between single quotes.
        final String tbsp = DataUtils.escapeSql(context.getString(R.string.tbsp));
        final String tbspDesc = DataUtils.escapeSql(context.getString(R.string.tbsp_desc));
        final String tsp = DataUtils.escapeSql(context.getString(R.string.tsp));
        final String tspDesc = DataUtils.escapeSql(context.getString(R.string.tsp_desc));
        final String cupDesc = DataUtils.escapeSql(context.getString(R.string.cup_desc));
        final String usCupDesc = DataUtils.escapeSql(context.getString(R.string.us_cup_desc));
        final String pintDesc = DataUtils.escapeSql(context.getString(R.string.pint_desc));
        final String usPintDesc = DataUtils.escapeSql(context.getString(R.string.us_pint_desc));
        final String galDesc = DataUtils.escapeSql(context.getString(R.string.gal_desc));
        final String usGalDesc = DataUtils.escapeSql(context.getString(R.string.us_gal_desc));
        final String quartDesc = DataUtils.escapeSql(context.getString(R.string.quart_desc));
        final String usQuartDesc = DataUtils.escapeSql(context.getString(R.string.us_quart_desc));
        final String millilitreDesc = DataUtils.escapeSql(context.getString(R.string.millilitre_desc));
        final String centilitreDesc = DataUtils.escapeSql(context.getString(R.string.centilitre_desc));
        final String decilitreDesc = DataUtils.escapeSql(context.getString(R.string.decilitre_desc));
        final String unitDesc = DataUtils.escapeSql(context.getString(R.string.unit_desc));
        final String flOzDesc = DataUtils.escapeSql(context.getString(R.string.fl_oz_desc));
        final String usFlOzDesc = DataUtils.escapeSql(context.getString(R.string.us_fl_oz_desc));
        final String litreDesc = DataUtils.escapeSql(context.getString(R.string.litre_desc));
        final String poundDesc = DataUtils.escapeSql(context.getString(R.string.pound_desc));
        final String ounceDesc = DataUtils.escapeSql(context.getString(R.string.ounce_desc));
        final String milligramDesc = DataUtils.escapeSql(context.getString(R.string.milligram_desc));
        final String centigramDesc = DataUtils.escapeSql(context.getString(R.string.centigram_desc));
        final String decigramDesc = DataUtils.escapeSql(context.getString(R.string.decigram_desc));
        final String gramDesc = DataUtils.escapeSql(context.getString(R.string.gram_desc));
        final String kilogramDesc = DataUtils.escapeSql(context.getString(R.string.kilogram_desc));
        final String bag = DataUtils.escapeSql(context.getString(R.string.bag));
        final String bagDesc = DataUtils.escapeSql(context.getString(R.string.bag_desc));
        final String pinch = DataUtils.escapeSql(context.getString(R.string.pinch));
        final String pinchDesc = DataUtils.escapeSql(context.getString(R.string.pinch_desc));
        // Values map to the insert's column list by position, and the as aliases are only labels.
        // Unit types: US for ids 4, 6, 8, 10 and 16; Imperial for 5, 7, 9 and 15; Metric for 11 to
        // 13, 17 and 20 to 24; NonMetric for 18 and 19; null for 1, 2, 3, 14, 25 and 26.
        // RecipeTable's seeds use id 17 ('L') and id 11 ('mL'), so these ids must stay stable.
        database.execSQL(
                "insert into units(_id,unit_title,unit_description,unit_type)"
                        + " select 1 as colID,'" + tbsp + "' as title, '" + tbspDesc + "' as description, null as unitType"
                        + " union select 2 as colID,'" + tsp + "' as title, '" + tspDesc + "' as description, null as unitType"
                        + " union select 3 as colID,'cup' as title, '" + cupDesc + "' as description, null as unitType"
                        + " union select 4 as colID,'US cup' as title, '" + usCupDesc + "' as description, 'US' as unitType"
                        + " union select 5 as colID,'pt' as title, '" + pintDesc + "' as description, 'Imperial' as unitType"
                        + " union select 6 as colID,'US pt' as title, '" + usPintDesc + "' as description, 'US' as unitType"
                        + " union select 7 as colID,'gal' as title, '" + galDesc + "' as description, 'Imperial' as unitType"
                        + " union select 8 as colID,'US gal' as title, '" + usGalDesc + "' as description, 'US' as unitType"
                        + " union select 9 as colID,'qt' as title, '" + quartDesc + "' as description, 'Imperial' as unitType"
                        + " union select 10 as colID,'US qt' as title, '" + usQuartDesc + "' as description, 'US' as unitType"
                        + " union select 11 as colID,'mL' as title, '" + millilitreDesc + "' as description, 'Metric' as unitType"
                        + " union select 12 as colID,'cL' as title, '" + centilitreDesc + "' as description, 'Metric' as unitType"
                        + " union select 13 as colID,'dL' as title, '" + decilitreDesc + "' as description, 'Metric' as unitType"
                        + " union select 14 as colID,'' as title, '" + unitDesc + "' as description, null as unitType"
                        + " union select 15 as colID,'fl oz' as title, '" + flOzDesc + "' as description, 'Imperial' as unitType"
                        + " union select 16 as colID,'US fl oz' as title, '" + usFlOzDesc + "' as description, 'US' as unitType"
                        + " union select 17 as colID,'L' as title, '" + litreDesc + "' as description, 'Metric' as unitType"
                        + " union select 18 as colID,'lb' as title, '" + poundDesc + "' as description, 'NonMetric' as unitType"
                        + " union select 19 as colID,'oz' as title, '" + ounceDesc + "' as description, 'NonMetric' as unitType"
                        + " union select 20 as colID,'mg' as title, '" + milligramDesc + "' as description, 'Metric' as unitType"
                        + " union select 21 as colID,'cg' as title, '" + centigramDesc + "' as description, 'Metric' as unitType"
                        + " union select 22 as colID,'dg' as title, '" + decigramDesc + "' as description, 'Metric' as unitType"
                        + " union select 23 as colID,'g' as title, '" + gramDesc + "' as description, 'Metric' as unitType"
                        + " union select 24 as colID,'kg' as title, '" + kilogramDesc + "' as description, 'Metric' as unitType"
                        + " union select 25 as colID,'" + bag + "' as title, '" + bagDesc + "' as description, null as unitType"
                        + " union select 26 as colID,'" + pinch + "' as title, '" + pinchDesc + "' as description, null as unitType"
        );
    }

    /**
     * Called when upgrading between versions
     * @param database database to upgrade
     * @param oldVersion version being upgraded from
     * @param newVersion version being upgraded to
     */
    static void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
        // Only schemas older than 23 are touched: the table is dropped and recreated with the 26
        // seed rows, losing any units added since. For example, oldVersion 22 rebuilds, while 23
        // or above leaves the table as it is. newVersion only appears in the log message.
        if (oldVersion < 23) {
            Log.w(UnitTable.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");
            database
                    .execSQL("DROP TABLE IF EXISTS " + UnitColumns.TABLE_NAME);
            create(database);
        }
    }

    /**
     * Implementing BaseColumns supplies _ID, the "_id" primary key in create and the key that
     * recipeView joins recipe_unit against.
     */
    public static abstract class UnitColumns implements BaseColumns {
        public static final String TABLE_NAME = "units";
        static final Uri authority = Uri.parse("content://net.example.kombucha.contentprovider.unitscontentprovider");
        /**
         * Collection URI: the authority plus the path segment units, taken from TABLE_NAME.
         */
        public static final Uri contentUri = authority.buildUpon().appendPath(TABLE_NAME).build();
        /**
         * The suppression only quiets the unused-symbol inspection. These names are read by
         * columns, create, RecipeTable's view and Unit.fromCursor.
         */
        @SuppressWarnings("unused")
        public static final String UNIT_TITLE = "unit_title";
        @SuppressWarnings("unused")
        public static final String UNIT_DESCRIPTION = "unit_description";
        @SuppressWarnings("unused")
        public static final String UNIT_TYPE = "unit_type";
        /**
         * Item URI for one unit. For example, 17 yields contentUri followed by /17, and the id is
         * not validated.
         */
        public static Uri buildItemUri(long _id) {
            return contentUri.buildUpon().appendPath(Long.toString(_id)).build();
        }
    }
}
