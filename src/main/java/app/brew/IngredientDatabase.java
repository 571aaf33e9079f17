/*
 * Builds and maintains the SQLite storage for brewing ingredients: the ingredients table, the
 * ingredientsView join that adds each ingredient's category title, the content URIs and the column
 * projections for reading them. onCreate creates the table, then the view, then fills the table
 * with seed rows whose titles and descriptions come from string resources resolved through
 * App.getContext(), so they are stored in the locale active at that moment. onUpgrade either
 * rebuilds everything through onCreate or applies a chain of version-gated steps that brings an
 * older table to the same shape and much of the same content. insertIngredient adds one row only
 * when its title is absent and hands back SQL text that selects that row's _id. Every statement is
 * assembled by string concatenation, and each resource string passes through DataUtils.escapeSql
 * before it is placed between single quotes.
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
 * Abstract with only static members, so it works as a holder for schema code and constants and is
 * never used as an instance.
 */
public abstract class IngredientDatabase {
    /**
     * Column names as they exist in the ingredients table itself, in table order apart from
     * is_active and category_id being swapped.
     */
    public static final String[] PROJECTION_BASE = new String[]{"_id", "ingredient_title", "ingredient_description", "ingredient_category_id", "ingredient_is_active"};
    /**
     * ingredient_cat_title exists only in ingredientsView, where it comes from the join with
     * ingredient_categories, so this projection fits queries against the view and would fail
     * against the bare ingredients table.
     */
    public static final String[] PROJECTION_WITH_CATEGORY = new String[]{"_id", "ingredient_title", "ingredient_description", "ingredient_category_id", "ingredient_is_active", "ingredient_cat_title"};

    /**
     * Implementing BaseColumns brings in the _ID constant "_id", which matches the primary key
     * column created in onCreate.
     */
    public static abstract class IngredientContract implements BaseColumns {
        final private static Uri AUTHORITY = Uri.parse("content://net.telsarel.kombucha.contentprovider.ingredientscontentprovider"); // The content URI of this provider
        public final static Uri CONTENT_URI = IngredientContract.AUTHORITY.buildUpon().appendPath("ingredients").build(); // Path to the ingredients table

        /**
         * For id 7 the result is CONTENT_URI with one more path segment "7", i.e. the ingredients
         * path followed by "/7"; the id is written with Long.toString, so negative ids keep their
         * minus sign.
         */
        public static Uri buildIngredientUri(long id) { // build a content URI specific to the given ID
            return IngredientContract.CONTENT_URI.buildUpon().appendPath(Long.toString(id)).build();
        }
    }

    /**
     * The order matters: the view is created after the table it reads, and both seed inserts run
     * after the table exists. The view also joins ingredient_categories, whose rows this method
     * does not create. If any statement throws, the later ones never run.
     */
    static void onCreate(SQLiteDatabase db) {
        // The context supplies localized strings for the seed rows; titles are stored as text, so
        // a later change of device language does not change existing rows.
        Context cx = App.getContext();
        // With COLLATE NOCASE on a UNIQUE column, "Apple" and "apple" count as the same title, so
        // inserting a title that differs only in ASCII case fails with a constraint error.
        // ingredient_is_active defaults to 1, which is why the seed inserts can omit it and still
        // produce active rows.
        db.execSQL("create table ingredients("
                + "_id  integer primary key autoincrement, "
                + "ingredient_title text not null collate nocase unique," // make title case insensitive for unique exclusion
                + "ingredient_description text not null,"
                + "ingredient_is_active int not null default 1,"
                + "ingredient_category_id int not null references ingredient_categories (_id)" + ");"
        );
        // An inner join, so an ingredient whose ingredient_category_id has no matching row in
        // ingredient_categories is absent from the view even though it is still in the table. The
        // view is defined by name, so onUpgrade drops and recreates it whenever its column list
        // must change.
        db.execSQL("create view ingredientsView as select b._id, b.ingredient_title, b.ingredient_description" +
                ",b.ingredient_category_id, b.ingredient_is_active, bs.ingredient_cat_title " +
                " from ingredients as b " +
                " join ingredient_categories as bs" +
                "   on b.ingredient_category_id = bs._id;"
        );
        // Seed rows carry explicit _id values 1 to 53, so these ingredients have the same ids on
        // every fresh install regardless of language. All rows go in as one statement built from
        // SELECTs joined with UNION; UNION only collapses fully identical rows, and the distinct
        // colID values keep every row. If two localized titles collide under NOCASE, the unique
        // constraint fails and the whole insert is rejected. Row 4 uses a literal title rather
        // than a resource, so it is the same in every locale.
        db.execSQL("insert into ingredients(_id,ingredient_title,ingredient_description,ingredient_category_id)"
                + " select 1 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_white_sugar)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_white_sugar_desc))
                + "' as description,1 as cat"
                // base ingredients
                + " union select 2 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_evaporated_cane_juice)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_evaporated_cane_juice_desc))
                + "' as description,1 as cat"
                + " union select 3 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_brown_sugar)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_brown_sugar_desc))
                + "' as description,1 as cat"
                + " union select 4 as colID,'Rapadura' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_rapadura_desc))
                + "' as description,1 as cat"
                + " union select 5 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_coconut_palm_sugar)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_coconut_sugar_desc))
                + "' as description,1 as cat"
                + " union select 6 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_molasses)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_molasses_desc))
                + "' as description,1 as cat"
                + " union select 7 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_raw_honey)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_raw_honey_desc))
                + "' as description,6 as cat"
                + " union select 8 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_filtered_water)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_filtered_water_desc))
                + "' as description,2 as cat"
                + " union select 9 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_tap_water)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_tap_water_desc))
                + "' as description,2 as cat"
                + " union select 10 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_mineral_water)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_mineral_water_desc))
                + "' as description,2 as cat"
                + " union select 11 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_kombucha_tea)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_kombucha_tea_desc))
                + "' as description,2 as cat"
                + " union select 12 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_jun_tea)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_jun_tea_desc))
                + "' as description,2 as cat"
                + " union select 13 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_black_tea)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_black_tea_desc))
                + "' as description,5 as cat"
                + " union select 14 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_green_tea)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_green_tea_desc))
                + "' as description,5 as cat"
                + " union select 15 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_oolong_tea)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_oolong_tea_desc))
                + "' as description,5 as cat"
                + " union select 16 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_white_tea)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_white_tea_desc))
                + "' as description,5 as cat"
                + " union select 17 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_rooibos_tea)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_rooibos_tea_desc))
                + "' as description,5 as cat"
                + " union select 18 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_spring_water)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_spring_water_desc))
                + "' as description,2 as cat"
                + " union select 19 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_pu_erh_tea)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_pu_erh_tea_desc))
                + "' as description,5 as cat"
                + " union select 20 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_jasmine_tea)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_jasmine_tea_desc))
                + "' as description,5 as cat"
                + " union select 21 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_strawberry)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_strawberry_desc))
                + "' as description,3 as cat"
                + " union select 22 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.mulberry)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_mulberry_desc))
                + "' as description,3 as cat"
                + " union select 23 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.orange)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_orange_desc))
                + "' as description,3 as cat"
                + " union select 24 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.banana)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_banana_desc))
                + "' as description,3 as cat"
                + " union select 25 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.watermelon)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_watermelon_desc))
                + "' as description,3 as cat"
                + " union select 26 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.blueberry)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_blueberry_desc))
                + "' as description,3 as cat"
                + " union select 27 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.blackberry)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_blackberry_desc))
                + "' as description,3 as cat"
                + " union select 28 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.raspberry)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_raspberry_desc))
                + "' as description,3 as cat"
                + " union select 29 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.apple)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_apple_desc))
                + "' as description,3 as cat"
                + " union select 30 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.pear)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_pear_desc))
                + "' as description,3 as cat"
                + " union select 31 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.peach)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_peach_desc))
                + "' as description,3 as cat"
                + " union select 32 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.lemon)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_lemon_desc))
                + "' as description,3 as cat"
                + " union select 33 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.fresh_ginger)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_fresh_ginger_desc))
                + "' as description,4 as cat"
                + " union select 34 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.cinnamon_stick)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_cinnamon_stick_desc))
                + "' as description,4 as cat"
                + " union select 35 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.clove)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_clove_desc))
                + "' as description,4 as cat"
                + " union select 36 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.grapefruit)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_grapefruit_desc))
                + "' as description,3 as cat"
                + " union select 37 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.cherry)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_cherry_desc))
                + "' as description,3 as cat"
                + " union select 38 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.fig)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_fig_desc))
                + "' as description,3 as cat"
                + " union select 39 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.rockmelon)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_rockmelon_desc))
                + "' as description,3 as cat"
                + " union select 40 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.beetroot)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_beetroot_desc))
                + "' as description,12 as cat"
                + " union select 41 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.tomato)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_tomato_desc))
                + "' as description,3 as cat"
                + " union select 42 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_water_kefir_grains)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_water_kefir_grains_desc))
                + "' as description,8 as cat"
                + " union select 43 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_milk_kefir_grains)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_milk_kefir_grains_desc))
                + "' as description,8 as cat"
                + " union select 44 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_kombucha_scoby)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_kombucha_scoby_desc))
                + "' as description,8 as cat"
                + " union select 45 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_jun_scoby)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_jun_scoby_desc))
                + "' as description,8 as cat"
                + " union select 46 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_cinnamon_powder)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_cinnamon_powder_desc))
                + "' as description,4 as cat"
                + " union select 47 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_cucumber)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_cucumber_desc))
                + "' as description,12 as cat"
                + " union select 48 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_whole_milk)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_whole_milk_desc))
                + "' as description,2 as cat"
                + " union select 49 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_raw_milk)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_raw_milk_desc))
                + "' as description,2 as cat"
                + " union select 50 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_low_fat_milk)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_low_fat_milk_desc))
                + "' as description,2 as cat"
                + " union select 51 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_sea_salt)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_sea_salt_desc))
                + "' as description,7 as cat"
                + " union select 52 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_maize)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_maize_desc))
                + "' as description,11 as cat"
                + " union select 53 as colID,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_carrot)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_carrot_desc))
                + "' as description,12 as cat"
                + "");
        // These rows omit _id, so AUTOINCREMENT gives them ids above the highest existing one,
        // i.e. from 54 upward after the first seed. Without ORDER BY, which row receives which id
        // follows the order SQLite produces the UNION rows, not necessarily the order written
        // here. The titles match what onUpgrade adds in its <25, <26, <65, <66 and <75 steps, so
        // fresh installs and upgraded ones share these ingredients, though their ids can differ.
        db.execSQL("insert into ingredients(ingredient_title,ingredient_description,ingredient_category_id)"
                + " select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_raisin)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_raisin_desc))
                + "' as description,3 as cat"
                + " union select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_water_kefir)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_water_kefir_desc))
                + "' as description,2 as cat"
                + " union select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_milk_kefir)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_milk_kefir_desc))
                + "' as description,2 as cat"
                + " union select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_grape)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_grape_desc))
                + "' as description,3 as cat"
                + " union select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_hibiscus_tea)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_hibiscus_desc))
                + "' as description,5 as cat"
                + " union select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_chinook_hops)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_chinook_hops_desc))
                + "' as description,9 as cat"
                + " union select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_columbus_hops)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_columbus_hops_desc))
                + "' as description,9 as cat"
                + " union select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_pilsner_malt)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_pilsner_malt_desc))
                + "' as description,10 as cat"
                + " union select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_filmjolk)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_filmjolk_desc))
                + "' as description,14 as cat"
                + " union select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_matsoni_starter)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_matsoni_starter_desc))
                + "' as description,14 as cat"
                + " union select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_piima_starter)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_piima_starter_desc))
                + "' as description,14 as cat"
                + " union select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_viili_starter)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_viili_starter_desc))
                + "' as description,14 as cat"
                + "");

    }

    /**
     * Each version test is a separate if, not else-if, so the steps are cumulative: a database at
     * version 60, for example, runs the <65, <66, <71, <72 and <75 steps in that order. A database
     * at 75 or later gets no changes here. newVersion is only used in the log message.
     */
    static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Needed for the localized titles used by the inserts and by the category update below.
        Context cx = App.getContext();
        // Versions below 23 are not migrated at all; the table is rebuilt and every stored
        // ingredient, including user-added ones, is lost.
        if (oldVersion < 23) {
            Log.w(IngredientDatabase.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
            // The view is dropped before the table because it reads from it; onCreate then
            // recreates both.
            db.execSQL("DROP VIEW IF EXISTS ingredientsView");
            db.execSQL("DROP TABLE IF EXISTS ingredients");
            // Re-runs the full seed with fixed ids 1 to 53. ingredient_categories is not touched
            // here, so the view's join still depends on category rows existing elsewhere.
            onCreate(db);
        } else {
            if (oldVersion < 25) {
                // Unlike insertIngredient, these upgrade inserts have no existence check, so a
                // title already present under NOCASE makes the statement fail on the unique
                // constraint.
                db.execSQL("insert into ingredients(ingredient_title,ingredient_description,ingredient_category_id)"
                        + " select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_raisin)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_raisin_desc))
                        + "' as description,3 as cat"
                        + " union select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_water_kefir)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_water_kefir_desc))
                        + "' as description,2 as cat"
                        + " union select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_milk_kefir)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_milk_kefir_desc))
                        + "' as description,2 as cat"
                        + " union select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_grape)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_grape_desc))
                        + "' as description,3 as cat"
                        + "");
            }
            // Hibiscus goes into category 5, the same category the seeds give the teas.
            if (oldVersion < 26) {
                db.execSQL("insert into ingredients(ingredient_title,ingredient_description,ingredient_category_id)"
                        + " select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_hibiscus_tea)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_hibiscus_desc))
                        + "' as description,5 as cat"
                        + "");
            }
            // The default of 1 fills the new column for every existing row, so all ingredients
            // already stored become active. This must run before the <46 step, whose view selects
            // this column.
            if (oldVersion < 45) {
                db.execSQL("ALTER TABLE ingredients ADD COLUMN ingredient_is_active int not null default 1"
                );
            }
            // Recreating the view makes its column list include ingredient_is_active, which
            // PROJECTION_BASE and PROJECTION_WITH_CATEGORY both request.
            if (oldVersion < 46) {
                db.execSQL("DROP VIEW IF EXISTS ingredientsView");
                db.execSQL("create view ingredientsView as select b._id, b.ingredient_title, b.ingredient_description" +
                        ",b.ingredient_category_id, b.ingredient_is_active, bs.ingredient_cat_title " +
                        " from ingredients as b " +
                        " join ingredient_categories as bs" +
                        "   on b.ingredient_category_id = bs._id;"
                );
            }
            // Both hop varieties are written with category 9, matching their rows in the second
            // seed of onCreate.
            if (oldVersion < 65) {
                db.execSQL("insert into ingredients(ingredient_title,ingredient_description,ingredient_category_id)"
                        + " select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_chinook_hops)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_chinook_hops_desc))
                        + "' as description,9 as cat"
                        + " union select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_columbus_hops)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_columbus_hops_desc))
                        + "' as description,9 as cat"
                        + "");
            }
            // Category 10 matches the pilsner malt row in onCreate's second seed.
            if (oldVersion < 66) {
                db.execSQL("insert into ingredients(ingredient_title,ingredient_description,ingredient_category_id)"
                        + " select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_pilsner_malt)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_pilsner_malt_desc))
                        + "' as description,10 as cat"
                        + "");
            }
            // On a fresh install maize has the fixed id 52 from the first seed; here it gets the
            // next AUTOINCREMENT id instead, so its id differs between upgraded and new databases.
            if (oldVersion < 71) {
                db.execSQL("insert into ingredients(ingredient_title,ingredient_description,ingredient_category_id)"
                        + " select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_maize)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_maize_desc))
                        + "' as description,11 as cat"
                        + "");
            }
            // Rows are matched by title in the current locale, so a row stored under another
            // language's text is not moved. The IN test uses the column's NOCASE collation, so
            // titles differing only in ASCII case still match. Rows that are absent are simply not
            // updated, and no error is raised.
            if (oldVersion < 72) {
                db.execSQL("update ingredients set ingredient_category_id = 12 where ingredient_title in ('" + DataUtils.escapeSql(cx.getString(R.string.ingredient_carrot)) + "','" + DataUtils.escapeSql(cx.getString(R.string.ingredient_cucumber)) + "','" + DataUtils.escapeSql(cx.getString(R.string.beetroot)) + "')");
            }
            // The four starters go into category 14 as one UNION insert, the same set and category
            // as in onCreate's second seed.
            if (oldVersion < 75) {
                db.execSQL("insert into ingredients(ingredient_title,ingredient_description,ingredient_category_id)"
                        + " select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_filmjolk)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_filmjolk_desc))
                        + "' as description,14 as cat"
                        + " union select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_matsoni_starter)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_matsoni_starter_desc))
                        + "' as description,14 as cat"
                        + " union select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_piima_starter)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_piima_starter_desc))
                        + "' as description,14 as cat"
                        + " union select '" + DataUtils.escapeSql(cx.getString(R.string.ingredient_viili_starter)) + "' as title,'" + DataUtils.escapeSql(cx.getString(R.string.ingredient_viili_starter_desc))
                        + "' as description,14 as cat"
                        + "");
            }
        }
    }

    /**
     * The insert is skipped when the title already exists, so calling this again with the same
     * resources adds no second row and raises no unique-constraint error. titleRes and descriptionRes
     * are string resource ids resolved in the current locale. categoryId is written into the SQL as
     * a number and must be a valid ingredient_categories _id.
     */
    static String insertIngredient(Context cx, SQLiteDatabase db, int titleRes, int descriptionRes, int categoryId) {
        // The title is escaped once and reused three times below, so the inserted value, the
        // existence check and the returned lookup all compare exactly the same text.
        String escapedTitle = DataUtils.escapeSql(cx.getString(titleRes));
        // INSERT ... SELECT with a WHERE NOT EXISTS yields zero rows when the title is already
        // present, so the statement succeeds without inserting. The = comparison on
        // ingredient_title uses the column's NOCASE collation, so an existing "lemon" also blocks
        // inserting "Lemon". categoryId is not checked here; the table's REFERENCES clause does
        // not reject values in SQLite unless foreign key enforcement is enabled.
        db.execSQL("insert into ingredients(ingredient_title,ingredient_description,ingredient_category_id)"
                + " select '" + escapedTitle + "' as title,'" + DataUtils.escapeSql(cx.getString(descriptionRes))
                + "' as description," + categoryId + " as cat"
                + " where not exists (select * from ingredients where ingredient_title = '" + escapedTitle + "')"
        );
        // Returns SQL text, not an id; callers can embed it as a subquery, for example in a later
        // insert that needs this ingredient's _id. Because of the NOCASE collation it finds either
        // the row just inserted or the pre-existing one that blocked the insert. For a title
        // resolving to Lemon the result is: select _id from ingredients where ingredient_title =
        // 'Lemon'.
        return ("select _id from ingredients where ingredient_title = '" + escapedTitle + "'");
    }

}
