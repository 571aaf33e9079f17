/*
 * Creates and migrates the SQLite ingredient_categories table and supplies the content URIs used
 * to address it. createTable builds the table and seeds fourteen preset categories with fixed ids
 * 1 to 14, whose titles and descriptions come from string resources escaped with
 * DataUtils.escapeSql before being spliced into the SQL. upgrade drops and recreates the table for
 * versions below 23 and, from 23 on, applies stepwise inserts for the presets added in later
 * versions. The nested contract supplies the base URI and the per-id URI that
 * IngredientCategory.findById queries.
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

public abstract class IngredientCategoryTable {
    /**
     * The same three columns IngredientCategory.fromCursor reads with getColumnIndexOrThrow.
     */
    public static final String[] projection = {"_id", "ingredient_cat_title", "ingredient_cat_description"};

    static void createTable(final SQLiteDatabase database) {
        // The context resolves the preset strings once, so rows hold the text of the locale active
        // when the table was created.
        Context context = App.getContext();
                // Titles are unique under case-insensitive collation, so "Tea" and "tea" collide
                // and an insert with such a title fails. The seed that follows joins fourteen
                // selects with UNION into one insert; since every id differs, no row is removed as
                // a duplicate.
                database.execSQL("create table ingredient_categories(_id  integer primary key autoincrement, " +"ingredient_cat_title text not null collate nocase unique," +"ingredient_cat_description text not null);");

                // And insert some preset Categories
                database.execSQL("insert into ingredient_categories(_id,ingredient_cat_title,ingredient_cat_description) " +
                        "select 1 as colID,'"+ DataUtils.escapeSql(context.getString(R.string.sugar))+"' as title,'"+DataUtils.escapeSql(context.getString(R.string.category_sugar_desc))+"' as description "+
                        "union select 2 as colID,'"+DataUtils.escapeSql(context.getString(R.string.liquids))+"' as title,'"+DataUtils.escapeSql(context.getString(R.string.category_liquids_desc))+"' as description "+
                        "union select 3 as colID,'"+DataUtils.escapeSql(context.getString(R.string.fruits))+"' as title,'"+DataUtils.escapeSql(context.getString(R.string.category_fruits_desc))+"' as description "+
                        "union select 4 as colID,'"+DataUtils.escapeSql(context.getString(R.string.spices))+"' as title,'"+DataUtils.escapeSql(context.getString(R.string.category_spices_desc))+"' as description "+
                        "union select 5 as colID,'"+DataUtils.escapeSql(context.getString(R.string.tea))+"' as title,'"+DataUtils.escapeSql(context.getString(R.string.category_tea_desc))+"' as description "+
                        "union select 6 as colID,'"+DataUtils.escapeSql(context.getString(R.string.honey))+"' as title,'"+DataUtils.escapeSql(context.getString(R.string.category_honey_desc))+"' as description "+
                        "union select 7 as colID,'"+DataUtils.escapeSql(context.getString(R.string.others))+"' as title,'"+DataUtils.escapeSql(context.getString(R.string.category_others_desc))+"' as description "+
                        "union select 8 as colID,'"+DataUtils.escapeSql(context.getString(R.string.scoby_and_yeast))+"' as title,'"+DataUtils.escapeSql(context.getString(R.string.category_scoby_desc))+"' as description "+
                        "union select 9 as colID,'"+DataUtils.escapeSql(context.getString(R.string.hops))+"' as title,'"+DataUtils.escapeSql(context.getString(R.string.category_hops_desc))+"' as description "+
             "union select 10 as colID,'"+DataUtils.escapeSql(context.getString(R.string.malt))+"' as title,'"+DataUtils.escapeSql(context.getString(R.string.category_malt_desc))+"' as description "+
             "union select 11 as colID,'"+DataUtils.escapeSql(context.getString(R.string.cereals))+"' as title,'"+DataUtils.escapeSql(context.getString(R.string.category_cereals_desc))+"' as description "+
             "union select 12 as colID,'"+DataUtils.escapeSql(context.getString(R.string.vegetables))+"' as title,'"+DataUtils.escapeSql(context.getString(R.string.category_vegetables_desc))+"' as description "+
             "union select 13 as colID,'"+DataUtils.escapeSql(context.getString(R.string.flavor_mix))+"' as title,'"+DataUtils.escapeSql(context.getString(R.string.flavor_mix_desc))+"' as description "+
             "union select 14 as colID,'"+DataUtils.escapeSql(context.getString(R.string.ingredient_cat_yogurts))+"' as title,'"+DataUtils.escapeSql(context.getString(R.string.ingredient_cat_yogurts_desc))+"' as description "


        );
    }

    /**
     * Runs against the open database inside the version upgrade; oldVersion selects which steps
     * apply.
     */
    static void upgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        // Below version 23 no incremental path exists, so the table is rebuilt from scratch with
        // all fourteen presets and any existing rows are lost, as the warning says.
        if (oldVersion < 23) {
            Log.w(IngredientCategoryTable.class.getName(), "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
                // IF EXISTS lets the drop succeed whether or not the table is present before
                // createTable runs.
                db.execSQL("DROP TABLE IF EXISTS ingredient_categories");
            createTable(db);
        } else {
            // at this point, we know oldVersion is at least 23
            Context context = App.getContext();

            // Each block is a separate if rather than else-if, so an old database runs every later
            // step in order. For example, oldVersion 64 renames category 8 and inserts ids 9
            // through 14, while oldVersion 72 runs only the last two blocks and inserts 13 and 14.
            if (oldVersion < 65) {
                // Rewrites preset 8's title to the current resource text, matching what
                // createTable seeds for id 8.
                db.execSQL("UPDATE ingredient_categories SET ingredient_cat_title = '"+ DataUtils.escapeSql(context.getString(R.string.scoby_and_yeast))+"' WHERE _id = 8");
                // Each step inserts with the same fixed id createTable uses, so fresh and upgraded
                // databases give every preset the same id.
                db.execSQL("insert into ingredient_categories(_id,ingredient_cat_title,ingredient_cat_description) " +
                        "select 9 as colID,'"+DataUtils.escapeSql(context.getString(R.string.hops))+"' as title,'"+DataUtils.escapeSql(context.getString(R.string.category_hops_desc))+"' as description "

                );
            }
            // Adds preset 10 for databases older than version 66.
            if (oldVersion < 66) {
                db.execSQL("insert into ingredient_categories(_id,ingredient_cat_title,ingredient_cat_description) " +
                             "select 10 as colID,'"+DataUtils.escapeSql(context.getString(R.string.malt))+"' as title,'"+DataUtils.escapeSql(context.getString(R.string.category_malt_desc))+"' as description "

                );
           }
            // Adds preset 11 for databases older than version 70.
            if (oldVersion < 70) {
                db.execSQL("insert into ingredient_categories(_id,ingredient_cat_title,ingredient_cat_description) " +
                        "select 11 as colID,'"+DataUtils.escapeSql(context.getString(R.string.cereals))+"' as title,'"+DataUtils.escapeSql(context.getString(R.string.category_cereals_desc))+"' as description "

                );
            }
            // Adds preset 12 for databases older than version 72.
            if (oldVersion < 72) {
                db.execSQL("insert into ingredient_categories(_id,ingredient_cat_title,ingredient_cat_description) " +
                        "select 12 as colID,'"+DataUtils.escapeSql(context.getString(R.string.vegetables))+"' as title,'"+DataUtils.escapeSql(context.getString(R.string.category_vegetables_desc))+"' as description "

                );
            }
            // Adds preset 13 for databases older than version 74.
            if (oldVersion < 74) {
                db.execSQL("insert into ingredient_categories(_id,ingredient_cat_title,ingredient_cat_description) " +
                        "select 13 as colID,'"+DataUtils.escapeSql(context.getString(R.string.flavor_mix))+"' as title,'"+DataUtils.escapeSql(context.getString(R.string.flavor_mix_desc))+"' as description "

                );
            }
            // Adds preset 14; a new preset needs both a row in createTable and a block here with
            // the same id and a new version threshold.
            if (oldVersion < 75) {
                db.execSQL("insert into ingredient_categories(_id,ingredient_cat_title,ingredient_cat_description) " +
                        "select 14 as colID,'"+DataUtils.escapeSql(context.getString(R.string.ingredient_cat_yogurts))+"' as title,'"+DataUtils.escapeSql(context.getString(R.string.ingredient_cat_yogurts_desc))+"' as description "

                );
            }
            }
    }


    /**
     * Implementing BaseColumns brings in the _ID constant, which names the same _id primary-key
     * column the table uses.
     */
    public static abstract class IngredientCategoryContract implements BaseColumns {
        /**
         * ContentResolver routes queries by this authority, so it must match the authority of the
         * provider that serves the categories.
         */
        static final android.net.Uri authority = android.net.Uri.parse("content://net.telsarel.kombucha.contentprovider.ingredientcategoriescontentprovider");
        /**
         * Base URI for the whole table; buildIdUri derives single-row URIs from it.
         */
        public static final Uri contentUri = authority.buildUpon().appendPath("ingredient_categories").build();
        /**
         * Builds the URI of a single ingredient category.
         */
        public static Uri buildIdUri(long categoryId) {
            // Appends the id as the last path segment, so id 5 gives contentUri followed by /5.
            return contentUri.buildUpon().appendPath(Long.toString(categoryId)).build();
        }
    }
}
