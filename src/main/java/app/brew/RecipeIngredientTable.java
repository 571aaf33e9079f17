/*
 * Defines the recipe_ingredients table, which links a recipe to an ingredient with a quantity, an
 * optional fraction and a unit, along with the recipeIngredientsView join view that adds the
 * ingredient and unit titles. RecipeIngredientColumns holds the content URIs and column names that
 * Recipe and RecipeIngredient use to query and read rows. createTable builds the table, then the
 * view, then inserts the ingredients of the built-in recipes and their recipe rows. upgrade drops
 * both and calls createTable again when the stored schema is older than 41.
 */
package app.brew;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import net.telsarel.kombucha.App;
import net.telsarel.kombucha.R;

public abstract class RecipeIngredientTable {

    // The recipeIngredientsView view includes everything in the base
    //  recipe_ingredients table and adds the names from Ingredients and
    //  Units so that useful lists come easy.

    // The same columns are in the base table and the join view
    public static final String[] COLUMNS =
            {
                    "_id",                                   // for CursorAdapter compatibility

                    RecipeIngredientColumns.COLUMN_RECIPE_ID,
                    RecipeIngredientColumns.COLUMN_INGREDIENT_ID,
                    RecipeIngredientColumns.COLUMN_QUANTITY,
                    RecipeIngredientColumns.COLUMN_FRACTION,
                    RecipeIngredientColumns.COLUMN_UNIT,
            };

    /**
     * Holds the same six names as COLUMNS, with _id taken from BaseColumns._ID, whose value is
     * "_id". Neither array includes the title columns that only the view adds.
     */
    public static final String[] DEFAULT_COLUMNS = {
            RecipeIngredientColumns._ID,
            RecipeIngredientColumns.COLUMN_RECIPE_ID,
            RecipeIngredientColumns.COLUMN_INGREDIENT_ID,
            RecipeIngredientColumns.COLUMN_QUANTITY,
            RecipeIngredientColumns.COLUMN_FRACTION,
            RecipeIngredientColumns.COLUMN_UNIT
    };

    /**
     * Extends BaseColumns so _ID is inherited; the column names below are shared by the table
     * definition, the view joins and the readers in RecipeIngredient and Recipe.
     */
    public static abstract class RecipeIngredientColumns implements BaseColumns {
        // ContentProvider
        static final Uri BASE_URI = Uri.parse("content://net.telsarel.kombucha.contentprovider.recipeingredientscontentprovider");

        /**
         * Points at all rows of the recipe_ingredients path; Recipe.loadIngredients queries it
         * filtered on COLUMN_RECIPE_ID.
         */
        public static final Uri CONTENT_URI = BASE_URI.buildUpon().appendPath("recipe_ingredients").build();

        /**
         * Appends the row id as one more path segment, so row 42 becomes CONTENT_URI followed by
         * "/42".
         */
        public static Uri buildItemUri(long rowId) {
            return CONTENT_URI.buildUpon().appendPath(Long.toString(rowId)).build();
        }

        public final static String COLUMN_RECIPE_ID = "recipe_id";
        public final static String COLUMN_INGREDIENT_ID = "recipe_ingredient_id";
        public final static String COLUMN_QUANTITY = "recipe_ingredient_quantity";
        public final static String COLUMN_FRACTION = "recipe_ingredient_qty_fraction";
        public final static String COLUMN_UNIT = "recipe_ingredient_unit";

    }

    //Create table
    static void createTable(SQLiteDatabase db) {

        // The context is passed, with the string resource ids, to every
        // IngredientDatabase.insertIngredient call below.
        Context c = App.getContext();

        // The table must exist before the view, since the view selects from it, and both must
        // exist before the seed insert at the end.
        db.execSQL(_STMT_CREATE_TABLE);
        db.execSQL(_STMT_CREATE_VIEW);

        // Insert the ingredients of the built-in recipes.

        String ws = IngredientDatabase.insertIngredient( c, db,R.string.ingredient_white_sugar,R.string.ingredient_white_sugar_desc, 1);
        // Each insertIngredient call returns a String that is spliced in parentheses as the
        // ingredient id expression of a seed row, so every ingredient must be inserted before the
        // execSQL below runs.
        String st = IngredientDatabase.insertIngredient( c, db,R.string.ingredient_spring_water,R.string.ingredient_spring_water_desc, 2);
        String bt = IngredientDatabase.insertIngredient( c, db,R.string.ingredient_black_tea,R.string.ingredient_black_tea_desc,  5);
        String kt = IngredientDatabase.insertIngredient( c, db,R.string.ingredient_kombucha_tea, R.string.ingredient_kombucha_tea_desc, 2);
        String ks = IngredientDatabase.insertIngredient( c, db,R.string.ingredient_kombucha_scoby, R.string.ingredient_kombucha_scoby_desc,  8);
        String sb = IngredientDatabase.insertIngredient( c, db,R.string.ingredient_strawberry,R.string.ingredient_strawberry_desc,  3);

        String rh = IngredientDatabase.insertIngredient( c, db,R.string.ingredient_raw_honey,R.string.ingredient_raw_honey_desc,  6);
        String gt = IngredientDatabase.insertIngredient( c, db,R.string.ingredient_green_tea, R.string.ingredient_green_tea_desc, 5);
        String jt = IngredientDatabase.insertIngredient( c, db,R.string.ingredient_jun_tea, R.string.ingredient_jun_tea_desc, 2);
        String js = IngredientDatabase.insertIngredient( c, db,R.string.ingredient_jun_scoby, R.string.ingredient_jun_scoby_desc,  8);
        String us = IngredientDatabase.insertIngredient( c, db,R.string.ingredient_raw_sugar,R.string.ingredient_raw_sugar_desc,  1);

        String wkg = IngredientDatabase.insertIngredient( c, db,R.string.ingredient_water_kefir_grains,R.string.ingredient_water_kefir_grains_desc,8);
        String wk = IngredientDatabase.insertIngredient( c, db,R.string.ingredient_water_kefir,R.string.ingredient_water_kefir_desc, 2);

        String mk = IngredientDatabase.insertIngredient( c, db,R.string.ingredient_milk_kefir, R.string.ingredient_milk_kefir_desc,2);

        String mkg = IngredientDatabase.insertIngredient( c, db,R.string.ingredient_milk_kefir_grains, R.string.ingredient_milk_kefir_grains_desc,8);

        // Runs one insert built from many UNION-ed selects, each giving a recipe id, an ingredient
        // id expression, a quantity, a null fraction and a unit id. The whole-milk ingredient is
        // inserted while the string is being built, which still finishes before execSQL runs.
        // Because of the unique (recipe_id, recipe_ingredient_id) constraint, no recipe may list
        // the same ingredient twice here, or the insert fails; UNION also merges any rows that are
        // wholly identical.
        db.execSQL( "insert into recipe_ingredients(recipe_id," +
                "recipe_ingredient_id," +
                "recipe_ingredient_quantity," +
                "recipe_ingredient_qty_fraction," +
                "recipe_ingredient_unit) " +

                "select 2 as recipeID," + "("+ws+") as ingredientId, 0.25 as quantity, null as fraction, 3 as units " +
                "union " +
                "select 2 as recipeID,"+"("+st+") as ingredientId, 900 as quantity, null as fraction, 11 as units " +
                "union " +
                "select 2 as recipeID,"+ "("+bt+") as ingredientId, 2 as quantity, null as fraction, 25 as units " +
                "union " +
                "select 2 as recipeID,"+ "("+kt+") as ingredientId, 100 as quantity, null as fraction, 11 as units " +
                "union " +
                "select 2 as recipeID,"+ "("+ks+") as ingredientId, 1 as quantity, null as fraction, 14 as units " +


           "union " +

                "select 3 as recipeID,"+ "("+ws+") as ingredientId, 1 as quantity, null as fraction, 1 as units " +
                "union " +
                "select 3 as recipeID,"+ "("+kt+") as ingredientId, 700 as quantity, null as fraction, 11 as units " +
                "union " +
                "select 3 as recipeID,"+ "("+sb+") as ingredientId, 1 as quantity, null as fraction, 14 as units " +

            "union " +

                "select 4 as recipeID,"+ "("+rh+") as ingredientId, 0.25 as quantity, null as fraction, 3 as units " +
                "union " +
                "select 4 as recipeID,"+ "("+st+") as ingredientId, 900 as quantity, null as fraction, 11 as units " +
                "union " +
                "select 4 as recipeID,"+ "("+gt+") as ingredientId, 2 as quantity, null as fraction, 25 as units " +
                "union " +
                "select 4 as recipeID,"+ "("+jt+") as ingredientId, 100 as quantity, null as fraction, 11 as units " +
                "union " +
                "select 4 as recipeID,"+ "("+js+") as ingredientId, 1 as quantity, null as fraction, 14 as units " +

            "union " +
                "select 5 as recipeID,"+ "("+jt+") as ingredientId, 700 as quantity, null as fraction, 11 as units " +
                "union " +
                "select 5 as recipeID,"+ "("+sb+") as ingredientId, 2 as quantity, null as fraction, 14 as units " +

                "union " +

                "select 6 as recipeID,"+ "("+st+") as ingredientId, 4 as quantity, null as fraction, 3 as units " +
                "union " +
                "select 6 as recipeID,"+ "("+us+") as ingredientId, 4 as quantity, null as fraction, 1 as units " +
                "union " +
                "select 6 as recipeID,"+ "("+wkg+") as ingredientId, 4 as quantity, null as fraction, 1 as units " +

            "union " +
                "select 7 as recipeID,"+ "("+wk+") as ingredientId, 700 as quantity, null as fraction, 11 as units " +
                "union " +
                "select 7 as recipeID,"+ "("+sb+") as ingredientId, 2 as quantity, null as fraction, 14 as units " +
           "union " +
                "select 8 as recipeID,"+ "("+IngredientDatabase.insertIngredient( c, db,R.string.ingredient_whole_milk,R.string.ingredient_whole_milk_desc,  2)+") as ingredientId, 4 as quantity, null as fraction, 3 as units " +
                "union " +
                "select 8 as recipeID,"+ "("+mkg+") as ingredientId, 2 as quantity, null as fraction, 2 as units " +
           "union " +
                "select 9 as recipeID,"+ "("+mk+") as ingredientId, 700 as quantity, null as fraction, 11 as units " +
                "union " +
                "select 9 as recipeID,"+ "("+sb+") as ingredientId, 2 as quantity, null as fraction, 14 as units"
        );

    }

    static void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Schemas older than 41 are rebuilt from scratch, so any recipe ingredients entered by the
        // user are lost and only the seeded rows remain. Newer schemas are left unchanged.
        if (oldVersion < 41) {
            Log.w(RecipeIngredientTable.class.getName(),
                    "Upgrading database from version " + oldVersion
                            + " to "
                            + newVersion
                            + ", which will destroy all old data");

            // The view is dropped before the table it selects from, and IF EXISTS lets this run
            // even when either one is missing.
            db.execSQL(_STMT_DROP_VIEW);
            db.execSQL(_STMT_DROP_TABLE);
            createTable(db);
        }
    }

    // definition of table and column data

    private final static String _STMT_DROP_VIEW = "DROP VIEW IF EXISTS recipeIngredientsView";
    private final static String _STMT_DROP_TABLE = "DROP TABLE IF EXISTS recipe_ingredients";

    /**
     * The recipe, ingredient and unit ids are required and reference their tables with cascading
     * update and delete, so when foreign keys are enforced, deleting a recipe, ingredient or unit
     * removes its rows here. The fraction is the only nullable column, which matches the null
     * checks in RecipeIngredient.
     */
    private final static String _STMT_CREATE_TABLE_COLUMN_SQL =

            RecipeIngredientColumns._ID + "  integer primary key autoincrement" + ", " +

                    RecipeIngredientColumns.COLUMN_RECIPE_ID +             " int not null"+" references "+ "recipes"+" ("+"_id"+") "+"on update cascade on delete cascade" + "," +
                    RecipeIngredientColumns.COLUMN_INGREDIENT_ID +         " int not null" + " references " + "ingredients" + " (" + "_id" + ") " + "on update cascade on delete cascade" + "," +
                    RecipeIngredientColumns.COLUMN_QUANTITY +              " real not null" + "," +
                    RecipeIngredientColumns.COLUMN_FRACTION +              " int" + "," +
                    RecipeIngredientColumns.COLUMN_UNIT +                  " int not null" + " references " + "units" + " (" + "_id" + ") " + "on update cascade on delete cascade" + "," +
                    "unique ("+RecipeIngredientColumns.COLUMN_RECIPE_ID + "," +
                              RecipeIngredientColumns.COLUMN_INGREDIENT_ID+")";

    /**
     * Wraps the column SQL into the full create statement for recipe_ingredients.
     */
    private final static String _STMT_CREATE_TABLE =

            "create table " +
                    "recipe_ingredients" +
                    "(" + _STMT_CREATE_TABLE_COLUMN_SQL + ")" +
                    ";";

    /**
     * Inner joins keep only rows whose ingredient and unit both exist, so a row whose id has no
     * match stays in the table but is absent from the view. b.* keeps every base column, so the
     * view can be read with the same column names plus ingredient_title, ingredient_description
     * and unit_title.
     */
    private final static String _STMT_CREATE_VIEW =
            "create view recipeIngredientsView as " +
                    "select " +

                    //  All of the base table columns:
                    "b.*," +
                    //  Joins, including the unit title:
                    "bs."+"ingredient_title" +","+ "bs."+"ingredient_description"+"," +
                    "u." + "unit_title" +
                    " from " + "recipe_ingredients" + " as b " +
                    " join " +
                    "ingredients" + " as bs" +
                    "   on b."+RecipeIngredientColumns.COLUMN_INGREDIENT_ID+" = bs."+"_id" +
                    " join " + "units" +" as u"+
                    "   on b."+RecipeIngredientColumns.COLUMN_UNIT+" = u."+"_id" + ";";
}
