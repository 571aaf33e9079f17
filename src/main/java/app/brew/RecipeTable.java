/*
 * Defines the SQLite schema for brewing recipes. It has three parts: the recipes table, a
 * recipeView that joins each recipe to the titles of its brew stage, brew type and unit, and nine
 * seeded system recipes whose texts come from string resources. create builds the table, then the
 * view, then inserts the seed rows in a single statement. The seed rows point at fixed ids in
 * brewtypes, brew_stages and units, so those rows must exist for the view's inner joins to show
 * them. onUpgrade either rebuilds everything through create or patches one seed row, depending on
 * the old schema version.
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
 * Only static members live here, and being abstract the class is never instantiated. create and
 * onUpgrade are package-private, so they are reached only from code in app.brew.
 */
public abstract class RecipeTable {
    /**
     * Projection over the base recipes table, listed in the same order as the columns in create.
     * Every name here exists in that table, so it can be used as a query projection against
     * TABLE_NAME.
     */
    public final static String[] recipeColumns = new String[]{
            RecipeTable.RecipeColumns._ID,
            RecipeTable.RecipeColumns.RECIPE_TITLE,
            RecipeTable.RecipeColumns.RECIPE_DESCRIPTION,
            RecipeTable.RecipeColumns.RECIPE_INSTRUCTIONS,
            RecipeTable.RecipeColumns.RECIPE_NOTES,
            RecipeTable.RecipeColumns.RECIPE_BREW_TYPE_ID,
            RecipeTable.RecipeColumns.RECIPE_BREW_STAGE_ID,
            RecipeTable.RecipeColumns.RECIPE_IS_ACTIVE,
            RecipeTable.RecipeColumns.RECIPE_IS_SYSTEM,
            RecipeTable.RecipeColumns.RECIPE_RATING,
            RecipeTable.RecipeColumns.RECIPE_MIN_HOURS,
            RecipeTable.RecipeColumns.RECIPE_MAX_HOURS,
            RecipeTable.RecipeColumns.RECIPE_QUANTITY,
            RecipeTable.RecipeColumns.RECIPE_UNIT
    };

    /**
     * Projection for recipeView: the fourteen recipe columns plus unit_title, brew_stage_title and
     * brew_type_title, which exist only in the view because they come from its joins. A cursor
     * built from this projection follows this array's order, whatever order the view's select
     * declares.
     */
    public final static String[] recipeViewColumns = new String[]{
            RecipeTable.RecipeColumns._ID,
            RecipeTable.RecipeColumns.RECIPE_TITLE,
            RecipeTable.RecipeColumns.RECIPE_DESCRIPTION,
            RecipeTable.RecipeColumns.RECIPE_INSTRUCTIONS,
            RecipeTable.RecipeColumns.RECIPE_NOTES,
            RecipeTable.RecipeColumns.RECIPE_BREW_TYPE_ID,
            RecipeTable.RecipeColumns.RECIPE_BREW_STAGE_ID,
            RecipeTable.RecipeColumns.RECIPE_IS_ACTIVE,
            RecipeTable.RecipeColumns.RECIPE_IS_SYSTEM,
            RecipeTable.RecipeColumns.RECIPE_RATING,
            RecipeTable.RecipeColumns.RECIPE_MIN_HOURS,
            RecipeTable.RecipeColumns.RECIPE_MAX_HOURS,
            RecipeTable.RecipeColumns.RECIPE_QUANTITY,
            RecipeTable.RecipeColumns.RECIPE_UNIT,
            UnitTable.UnitColumns.UNIT_TITLE,
            "brew_stage_title",
            "brew_type_title"
    };

    /**
     * Creates the recipes table and view and inserts the built-in recipes
     * @param database database to create them in
     */
    static void create(final SQLiteDatabase database) {
        // The context is used only to read string resources, so the seeded texts are stored in
        // whatever language the resources resolve to when create runs. Later locale changes do not
        // rewrite these rows.
        final Context context = App.getContext();
        // Titles are unique under nocase collation, so two recipes cannot share a title that
        // differs only in letter case, and only one row may hold the empty title used by seed row
        // 1. _id is autoincrement, so after the explicit ids 1 to 9 below, new rows get ids above
        // 9. Rating is the only nullable column, and the three id columns cascade updates and
        // deletes from brewtypes, brew_stages and units.
        database
                .execSQL("create table recipes"
                        + "("
                        + RecipeColumns._ID + "  integer primary key autoincrement, "
                        + RecipeColumns.RECIPE_TITLE + " text not null collate nocase unique,"
                        + RecipeColumns.RECIPE_DESCRIPTION + " text not null,"
                        + RecipeColumns.RECIPE_INSTRUCTIONS + " text not null,"
                        + RecipeColumns.RECIPE_NOTES + " text not null,"
                        + RecipeColumns.RECIPE_BREW_TYPE_ID + " integer not null references brewtypes (_id) on update cascade on delete cascade,"
                        + RecipeColumns.RECIPE_BREW_STAGE_ID + " integer not null references brew_stages (_id) on update cascade on delete cascade,"
                        + RecipeColumns.RECIPE_IS_ACTIVE + " integer not null default 1,"
                        + RecipeColumns.RECIPE_IS_SYSTEM + " integer not null default 0,"
                        + RecipeColumns.RECIPE_RATING + " integer,"
                        + RecipeColumns.RECIPE_MIN_HOURS + " integer not null,"
                        + RecipeColumns.RECIPE_MAX_HOURS + " integer not null,"
                        + RecipeColumns.RECIPE_QUANTITY + " real not null,"
                        + RecipeColumns.RECIPE_UNIT + " int not null references " + UnitTable.UnitColumns.TABLE_NAME + " (" + UnitTable.UnitColumns._ID + ") on update cascade on delete cascade"
                        + ");");
        // All three joins are inner joins, so a recipe whose stage, type or unit id has no
        // matching row stays in the table but is missing from the view. Because this create view
        // has no if-not-exists clause, running it a second time fails, which is why onUpgrade
        // drops the view before calling create again.
        database
                .execSQL("create view recipeView as"
                        + " select b."
                        + RecipeColumns._ID + ", b."
                        + RecipeColumns.RECIPE_TITLE + ", b."
                        + RecipeColumns.RECIPE_BREW_TYPE_ID + ", b."
                        + RecipeColumns.RECIPE_BREW_STAGE_ID + ", b."
                        + RecipeColumns.RECIPE_DESCRIPTION + ",b."
                        + RecipeColumns.RECIPE_INSTRUCTIONS + ", b."
                        + RecipeColumns.RECIPE_NOTES + ", b."
                        + RecipeColumns.RECIPE_RATING + ", b."
                        + RecipeColumns.RECIPE_IS_ACTIVE + ", b."
                        + RecipeColumns.RECIPE_IS_SYSTEM + ", b."
                        + RecipeColumns.RECIPE_MIN_HOURS + ", b."
                        + RecipeColumns.RECIPE_MAX_HOURS + ", b."
                        + RecipeColumns.RECIPE_QUANTITY + ", b."
                        + RecipeColumns.RECIPE_UNIT + ", u."
                        + UnitTable.UnitColumns.UNIT_TITLE + ", bs."
                        + "brew_stage_title, bt."
                        + "brew_type_title"
                        + " from " + RecipeColumns.TABLE_NAME + " as b "
                        + " join brew_stages as bs "
                        + "  on b." + RecipeColumns.RECIPE_BREW_STAGE_ID + " = bs._id"
                        + " join brewtypes as bt "
                        + "  on b." + RecipeColumns.RECIPE_BREW_TYPE_ID + " = bt._id"
                        + " join " + UnitTable.UnitColumns.TABLE_NAME + " as u "
                        + "  on b." + RecipeColumns.RECIPE_UNIT + " = u." + UnitTable.UnitColumns._ID + ""
                        + ";"
                );
        // Texts of the 1 liter system recipe for kombucha
        final String kombucha1l = DataUtils.escapeSql(context.getString(R.string.database_base_kombucha_1l));
        // Each text read here passes through DataUtils.escapeSql and is then placed between single
        // quotes in the one insert below. That insert maps values to columns by position in its
        // column list, and the as aliases are only labels. This recipe becomes row 2: type 1,
        // stage 1, 7 * 24 = 168 to 15 * 24 = 360 hours, quantity 1 of unit 17, which UnitTable
        // seeds as 'L'.
        final String kombucha1lDesc = DataUtils.escapeSql(context.getString(R.string.database_base_kombucha_1l_desc));
        final String kombucha1lInst = DataUtils.escapeSql(context.getString(R.string.database_base_kombucha_1l_inst));
        final String kombucha1lNotes = DataUtils.escapeSql(context.getString(R.string.database_base_kombucha_1l_notes));
        // Texts of the system recipe for strawberry kombucha
        final String strawberry_kombucha = DataUtils.escapeSql(context.getString(R.string.database_strawberry_kombucha));
        // Row 3 has type 1 like row 2 but stage 2, 2 * 24 = 48 to 5 * 24 = 120 hours, and quantity
        // 750 of unit 11, which UnitTable seeds as 'mL'.
        final String strawberry_kombucha_desc = DataUtils.escapeSql(context.getString(R.string.database_strawberry_kombucha_desc));
        final String strawberry_kombucha_inst = DataUtils.escapeSql(context.getString(R.string.database_strawberry_kombucha_inst));
        final String strawberry_kombucha_notes = DataUtils.escapeSql(context.getString(R.string.database_strawberry_kombucha_notes));
        // Texts of the 1 liter system recipe for jun
        final String jun1l = DataUtils.escapeSql(context.getString(R.string.database_base_jun_1l));
        // Row 4: type 2, stage 1, 2 * 24 = 48 to 4 * 24 = 96 hours, quantity 1 of unit 17 ('L').
        final String jun1lDesc = DataUtils.escapeSql(context.getString(R.string.database_base_jun_1l_desc));
        final String jun1lInst = DataUtils.escapeSql(context.getString(R.string.database_base_jun_1l_inst));
        final String jun1lNotes = DataUtils.escapeSql(context.getString(R.string.database_base_jun_1l_notes));
        // Texts of the system recipe for strawberry jun
        final String strawberry_jun = DataUtils.escapeSql(context.getString(R.string.database_strawberry_jun));
        // Row 5: type 2, stage 2, 1 * 24 = 24 to 2 * 24 = 48 hours, quantity 750 of unit 11
        // ('mL').
        final String strawberry_jun_desc = DataUtils.escapeSql(context.getString(R.string.database_strawberry_jun_desc));
        final String strawberry_jun_inst = DataUtils.escapeSql(context.getString(R.string.database_strawberry_jun_inst));
        final String strawberry_jun_notes = DataUtils.escapeSql(context.getString(R.string.database_strawberry_jun_notes));
        // Texts of the 1 liter system recipe for water kefir
        final String water_kefir_1l = DataUtils.escapeSql(context.getString(R.string.database_base_water_kefir_1l));
        // Row 6: type 3, stage 1, 24 to 48 hours written as plain numbers rather than products,
        // quantity 1 'L'.
        final String water_kefir_1l_desc = DataUtils.escapeSql(context.getString(R.string.database_base_water_kefir_1l_desc));
        final String water_kefir_1l_inst = DataUtils.escapeSql(context.getString(R.string.database_base_water_kefir_1l_inst));
        final String water_kefir_1l_notes = DataUtils.escapeSql(context.getString(R.string.database_base_water_kefir_1l_notes));
        // Texts of the system recipe for strawberry water kefir
        final String strawberry_water_kefir = DataUtils.escapeSql(context.getString(R.string.database_strawberry_water_kefir));
        // Row 7: type 3, stage 2, 12 to 48 hours, quantity 750 'mL'.
        final String strawberry_water_kefir_desc = DataUtils.escapeSql(context.getString(R.string.database_strawberry_water_kefir_desc));
        final String strawberry_water_kefir_inst = DataUtils.escapeSql(context.getString(R.string.database_strawberry_water_kefir_inst));
        final String strawberry_water_kefir_notes = DataUtils.escapeSql(context.getString(R.string.database_strawberry_water_kefir_notes));
        // Texts of the 1 liter system recipe for milk kefir
        final String milk_kefir_1l = DataUtils.escapeSql(context.getString(R.string.database_base_milk_kefir_1l));
        // Row 8: type 4, stage 1, 12 to 48 hours, quantity 1 'L'.
        final String milk_kefir_1l_desc = DataUtils.escapeSql(context.getString(R.string.database_base_milk_kefir_1l_desc));
        final String milk_kefir_1l_inst = DataUtils.escapeSql(context.getString(R.string.database_base_milk_kefir_1l_inst));
        final String milk_kefir_1l_notes = DataUtils.escapeSql(context.getString(R.string.database_base_milk_kefir_1l_notes));
        // Texts of the system recipe for strawberry milk kefir
        final String strawberry_milk_kefir = DataUtils.escapeSql(context.getString(R.string.database_strawberry_milk_kefir));
        // Row 9 is the last: type 4, stage 2, 6 to 12 hours, quantity 750 'mL'. Every seed row is
        // active, marked as system and rated 5, including the blank row 1 with 0 to 0 hours and 1
        // 'L'. The rows are combined with union, which drops duplicate rows, but each has a
        // distinct id, so all nine are kept. Since titles are unique, two of these texts that
        // match ignoring case would make the whole insert fail.
        final String strawberry_milk_kefir_desc = DataUtils.escapeSql(context.getString(R.string.database_strawberry_milk_kefir_desc));
        final String strawberry_milk_kefir_inst = DataUtils.escapeSql(context.getString(R.string.database_strawberry_milk_kefir_inst));
        final String strawberry_milk_kefir_notes = DataUtils.escapeSql(context.getString(R.string.database_strawberry_milk_kefir_notes));
        // Insert all system recipes in one statement; the first one has an empty title
        database
                .execSQL(
                        "insert into " + RecipeColumns.TABLE_NAME + "(" + RecipeColumns._ID + "," + RecipeColumns.RECIPE_TITLE + "," + RecipeColumns.RECIPE_DESCRIPTION + "," + RecipeColumns.RECIPE_INSTRUCTIONS + "," + RecipeColumns.RECIPE_NOTES + "," + RecipeColumns.RECIPE_BREW_TYPE_ID + "," + RecipeColumns.RECIPE_BREW_STAGE_ID + "," + RecipeColumns.RECIPE_IS_ACTIVE + "," + RecipeColumns.RECIPE_IS_SYSTEM + "," + RecipeColumns.RECIPE_RATING + "," + RecipeColumns.RECIPE_MIN_HOURS + "," + RecipeColumns.RECIPE_MAX_HOURS + "," + RecipeColumns.RECIPE_QUANTITY + "," + RecipeColumns.RECIPE_UNIT + ")"
                                + " select 1 as colID,'' as title, '' as description, '' as instructions, '' as notes, 1 as typeId, 1 as stageId, 1 as isActive, 1 as isSystem, 5 as rating, 0 as minHours, 0 as maxHours,1 as quantity, 17 as unitId"
                                + " union select 2 as colID,'" + kombucha1l + "' as title, '" + kombucha1lDesc + "' as description, '" + kombucha1lInst + "' as instructions, '" + kombucha1lNotes + "' as notes, 1 as typeId, 1 as stageId, 1 as isActive, 1 as isSystem, 5 as rating, 7 * 24 as minHours, 15 * 24 as maxHours,1 as quantity, 17 as unitId"
                                + " union select 3 as colID,'" + strawberry_kombucha + "' as title, '" + strawberry_kombucha_desc + "' as description, '" + strawberry_kombucha_inst + "' as instructions, '" + strawberry_kombucha_notes + "' as notes, 1 as typeId, 2 as stageId, 1 as isActive, 1 as isSystem, 5 as rating, 2 * 24 as minHours, 5 * 24 as maxHours,750 as quantity, 11 as unitId"
                                + " union select 4 as colID,'" + jun1l + "' as title, '" + jun1lDesc + "' as description, '" + jun1lInst + "' as instructions, '" + jun1lNotes + "' as notes, 2 as typeId, 1 as stageId, 1 as isActive, 1 as isSystem, 5 as rating, 2 * 24 as minHours, 4 * 24 as maxHours,1 as quantity, 17 as unitId"
                                + " union select 5 as colID,'" + strawberry_jun + "' as title, '" + strawberry_jun_desc + "' as description, '" + strawberry_jun_inst + "' as instructions, '" + strawberry_jun_notes + "' as notes, 2 as typeId, 2 as stageId, 1 as isActive, 1 as isSystem, 5 as rating, 1 * 24 as minHours, 2 * 24 as maxHours,750 as quantity, 11 as unitId"
                                + " union select 6 as colID,'" + water_kefir_1l + "' as title, '" + water_kefir_1l_desc + "' as description, '" + water_kefir_1l_inst + "' as instructions, '" + water_kefir_1l_notes + "' as notes, 3 as typeId, 1 as stageId, 1 as isActive, 1 as isSystem, 5 as rating, 24 as minHours, 48 as maxHours,1 as quantity, 17 as unitId"
                                + " union select 7 as colID,'" + strawberry_water_kefir + "' as title, '" + strawberry_water_kefir_desc + "' as description, '" + strawberry_water_kefir_inst + "' as instructions, '" + strawberry_water_kefir_notes + "' as notes, 3 as typeId, 2 as stageId, 1 as isActive, 1 as isSystem, 5 as rating, 12 as minHours, 48 as maxHours,750 as quantity, 11 as unitId"
                                + " union select 8 as colID,'" + milk_kefir_1l + "' as title, '" + milk_kefir_1l_desc + "' as description, '" + milk_kefir_1l_inst + "' as instructions, '" + milk_kefir_1l_notes + "' as notes, 4 as typeId, 1 as stageId, 1 as isActive, 1 as isSystem, 5 as rating, 12 as minHours, 48 as maxHours,1 as quantity, 17 as unitId"
                                + " union select 9 as colID,'" + strawberry_milk_kefir + "' as title, '" + strawberry_milk_kefir_desc + "' as description, '" + strawberry_milk_kefir_inst + "' as instructions, '" + strawberry_milk_kefir_notes + "' as notes, 4 as typeId, 2 as stageId, 1 as isActive, 1 as isSystem, 5 as rating, 6 as minHours, 12 as maxHours,750 as quantity, 11 as unitId"
                );
    }

    /**
     * Called when upgrading between versions
     * @param database database to upgrade
     * @param oldVersion version being upgraded from
     * @param newVersion version being upgraded to
     */
    static void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
        // Schemas older than 41 are rebuilt. The view is dropped before the table because create
        // issues an unconditional create view, and create then reseeds ids 1 to 9, so user recipes
        // are lost. Versions 41 to 67 keep their rows and only get row 1's max hours set to 0, and
        // 68 or later change nothing. For example, oldVersion 30 rebuilds and oldVersion 50 only
        // updates. newVersion is used only in the log message.
        if (oldVersion < 41) {
            Log.w(RecipeTable.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");
            database
                    .execSQL("DROP VIEW IF EXISTS recipeView");
            database
                    .execSQL("DROP TABLE IF EXISTS " + RecipeColumns.TABLE_NAME);
            create(database);
        } else if (oldVersion < 68) {
            // Reset the maximum hours of the first system recipe
            database.execSQL(
                    "UPDATE " + RecipeColumns.TABLE_NAME
                    + " SET " + RecipeColumns.RECIPE_MAX_HOURS + "=0"
                    + " where " + RecipeColumns._ID + "=1"
            );
        }
    }

    /**
     * Holds column-name and URI constants. Implementing BaseColumns supplies _ID, the "_id" column
     * used as the primary key in create and as the join key in recipeView.
     */
    public static abstract class RecipeColumns implements BaseColumns {
        public static final String TABLE_NAME = "recipes";
        /**
         * Base content URI that contentUri and buildItemUri extend. Resolver calls on these URIs
         * reach a provider only if one is registered under this authority.
         */
        static final Uri authority = Uri.parse("content://net.example.kombucha.contentprovider.recipescontentprovider");

        /**
         * Collection URI: the authority with the path segment recipes appended, the same text as
         * TABLE_NAME.
         */
        public static final Uri contentUri = authority.buildUpon().appendPath("recipes").build();

        public static final String RECIPE_TITLE = "recipe_title";

        public static final String RECIPE_DESCRIPTION = "recipe_description";
        public static final String RECIPE_INSTRUCTIONS = "recipe_instructions";
        public static final String RECIPE_NOTES = "recipe_notes";
        public static final String RECIPE_BREW_TYPE_ID = "recipe_brew_type_id";
        public static final String RECIPE_BREW_STAGE_ID = "recipe_brew_stage_id";
        public static final String RECIPE_IS_ACTIVE = "recipe_is_active";
        public static final String RECIPE_IS_SYSTEM = "recipe_is_system";
        public static final String RECIPE_RATING = "recipe_rating";
        public static final String RECIPE_MIN_HOURS = "recipe_min_hours";
        public static final String RECIPE_MAX_HOURS = "recipe_max_hours";
        public static final String RECIPE_QUANTITY = "recipe_quantity";
        public static final String RECIPE_UNIT = "recipe_unit";
        /**
         * Item URI for one row. For example, id 3 gives contentUri followed by /3. The id is not
         * checked, so any long value, negative included, produces a URI.
         */
        public static Uri buildItemUri(long _id) {
            return contentUri.buildUpon().appendPath(Long.toString(_id)).build();
        }
    }
}
