package app.brew;

import android.content.Context;
import android.database.Cursor;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import app.util.DataUtils;
import net.telsarel.kombucha.App;
import net.telsarel.kombucha.R;

public class Recipe {

    // Our recipe "class:
    private long _id;
    private String brew_stage_title;
    private long brew_stage_id;
    private String brew_type_title;
    private long brew_type_id;
    private String recipe_title;
    private String recipe_instructions = "";
    private boolean recipe_is_active = false;
    private boolean recipe_is_system = false;
    private String recipe_description = "Unknown";
    private double recipe_quantity = 0;
    private long recipe_uom;    // units
    private long recipe_min_hours;
    private long recipe_max_hours;
    private Long recipe_rating;
    private String recipe_notes = "";
    private String unit_title;

    // Constructor
    public Recipe(long id, String desc, String title, double qty, long units ) {

        setRecipeId(id);
        setDescription(desc);
        setTitle(title);
        setQuantity(qty);
        setUnitId(units);

    }

    public static boolean titleExists(String title, long exclude) {


        Context c = App.getContext();

        // The row with id exclude is skipped, so a recipe being renamed does not clash with its
        // own title; pass 0 when checking a new recipe.
        final String selection = "recipe_title=? and _id <> ?";
        final String[] selectionArgs = {title, Long.toString(exclude)};

        // A null cursor from the resolver counts as "no match" and is not treated as an error.
        try (Cursor cursor=c.getContentResolver().query(RecipeTable.RecipeColumns.contentUri,
                null,
                selection,
                selectionArgs,
                null)) {

            if (cursor != null) {
                return cursor.getCount() > 0;
            }
        }

        return false;
    }
    /**
     * Reads the row the cursor is currently on. A cursor that has not been moved yet is moved to
     * its first row, and an empty or exhausted cursor gives null.
     */
    public static Recipe fromCursor(Cursor c) {

        // return a Recipe object based on the current cursor position

        if (c == null || ( c.isBeforeFirst() && !c.moveToFirst())) {
            return null;
        }

        if (c.isAfterLast()) {
            return null;
        }

        // Create a new recipe object set up with the essentials
        //  (which don't have a null-permitted state, just for safety's sake.)

        Recipe recipe;

        recipe = new Recipe(
                c.getLong(c.getColumnIndexOrThrow("_id")),
                c.getString(c.getColumnIndexOrThrow("recipe_description")),
                c.getString(c.getColumnIndexOrThrow("recipe_title")),
                c.getDouble(c.getColumnIndexOrThrow("recipe_quantity")),
                c.getLong(c.getColumnIndexOrThrow("recipe_unit"))
        );

        // Then flesh out any remaining simple fields:

        int idx;

        // Optional columns are read only when the projection holds them; any that are missing keep
        // the field defaults, such as 0, false or "".
        if ((idx = c.getColumnIndex("recipe_is_system")) != -1)
        {
            // A stored flag counts as set only when it is exactly 1; any other integer reads as
            // false.
            recipe.setSystem(c.getInt(idx) == 1);
        }

        if ((idx = c.getColumnIndex("recipe_is_active")) != -1)
        {
            recipe.setActive(c.getInt(idx) == 1);
        }

        if ((idx = c.getColumnIndex("recipe_min_hours")) != -1) {
            recipe.setMinHours(c.getLong(idx));
        }

        if ((idx = c.getColumnIndex("recipe_max_hours")) != -1) {
            recipe.setMaxHours(c.getLong(idx));
        }

        if ((idx = c.getColumnIndex("recipe_brew_stage_id")) != -1) {
            recipe.setBrewStageId(c.getLong(idx));
        }

        if ((idx = c.getColumnIndex("recipe_brew_type_id")) != -1) {
            recipe.setBrewTypeId(c.getLong(idx));
        }

        if ((idx = c.getColumnIndex("recipe_rating")) != -1) {
            // getLongOrNull keeps a SQL NULL rating as null instead of 0, so "no rating" stays
            // apart from a rating of zero.
            recipe.setRating(DataUtils.getLongOrNull(c, idx));
        }

        if ((idx = c.getColumnIndex("recipe_instructions")) != -1) {
            recipe.setInstructions(c.getString(idx));
        }

        if ((idx = c.getColumnIndex("recipe_notes")) != -1) {
            recipe.setNotes(c.getString(idx));
        }

        // Set up the various related columns:
        if ((idx = c.getColumnIndex("brew_stage_title")) != -1) {
            recipe.setBrewStageTitle(c.getString(idx));
        }

        if ((idx = c.getColumnIndex("brew_type_title")) != -1) {
            recipe.setBrewTypeTitle(c.getString(idx));
        }

        if ((idx = c.getColumnIndex("unit_title")) != -1) {
            recipe.setUnitTitle((c.getString(idx)));
        }

        return recipe;
    }
    /**
     * Returns null when the provider gives no cursor or no row for the item uri.
     */
    public static Recipe findById(long id) {
        Context c = App.getContext();

        // Pull back the recipe itself.  (If not found, we return null.)

        try (Cursor cursor = c.getContentResolver().query(
                RecipeTable.RecipeColumns.buildItemUri(id),
                null,
                null,
                null,
                "recipe_title")) {

            if (cursor != null) {

                return Recipe.fromCursor(cursor);
            }
        }

        return null;
    }

    /**
     * The filters are built in a fixed order because the always_include_id wrap at step three only
     * covers the clauses that come before it.
     */
    private static List queryRecipes(Long brewTypeId, Long brew_stage_id,
                                     boolean includeDefaultRecipe,
                                     boolean includeInactiveRecipes,
                                     boolean includeSystemRecipes, long always_include_id) {

        // Returns all recipes which meet the passed criteria, sorted by title.
        //  If always_include_id is not zero and other conditions apply,
        //  that recipe is included regardless of them.

        String selection = null;

        // First, should the default recipe (id 1) be left out?
        if (! includeDefaultRecipe) {
            // Ids below 2 are dropped here, so leaving out the default recipe assumes it is always
            // row 1 and no row has id 0 or less.
            selection = "_id > 1";
        }

        // Second, do I want to see inactive recipes?
        if (! includeInactiveRecipes) {
            // Each clause is joined with " and " only when something came before it, so with no
            // earlier filter the string starts bare, for example "recipe_is_active = 1".
            selection = (selection != null ? selection + " and " : "") + "recipe_is_active" + " = 1";
        }

        // Third, make sure the requested recipe is part of the result
        if (always_include_id != 0 && selection != null) {
            // This wraps only the filters built so far, so the brew type, stage and system filters
            // added below still apply to always_include_id. With all defaults included and
            // inactive allowed, selection is still null and nothing is wrapped.
            selection = "((" + selection + ") or _id=" + always_include_id + ")";
        }

        // A brew type id of 7 skips the type filter entirely, the same as passing null. Either way
        // the default recipe (id 1) stays in through its own "or _id =1" clause.
        if(brewTypeId != null && brewTypeId != 7) {
            // Recipes for this brew type, or the default recipe
            selection = (selection != null ? selection + " and (" : "(") + "recipe_brew_type_id" + " = " +
                    brewTypeId + " or " + "_id" + " =1)";
        }
        // Like the type filter, this keeps the default recipe with "or _id =1". With both filters
        // the text is "... and (recipe_brew_type_id = 3 or _id =1) and (recipe_brew_stage_id = 2
        // or _id =1)".
        if (brew_stage_id != null) {
            selection = (selection != null ? selection + " and (" : "(") + "recipe_brew_stage_id" + " = " +
                    brew_stage_id + " or " + "_id" + " =1)";
        }
        // When includeSystemRecipes is false, this clause keeps only the rows whose
        // recipe_is_system is 0.
        if (! includeSystemRecipes) {
            selection = (selection != null ? selection + " and " : "") + "recipe_is_system" + " = 0";
        }

        // So now, fetch the data!

        List recipes = new ArrayList<Recipe>();

        Context c = App.getContext();

        final String sortOrder = "recipe_title";
        // Every value is concatenated into the selection as a number and selectionArgs is null, so
        // the ids come from long and Long values and are never quoted.
        try (Cursor cursor = c.getContentResolver().query(RecipeTable.RecipeColumns.contentUri,
                RecipeTable.recipeColumns,
                selection,
                null,
                sortOrder)) {

            if (cursor != null) {

                // load all recipes into one list

                cursor.moveToFirst();
                // On an empty cursor moveToFirst leaves it after the last row, so this loop runs
                // zero times and an empty list is returned.
                while (!cursor.isAfterLast()) {

                    // Get a recipe object and shove it in our list.
                    recipes.add(Recipe.fromCursor(cursor));

                    cursor.moveToNext();
                }
            }

        }

        return recipes;
    }
    /**
     * Ingredients are read straight from the provider on every call and are not cached, so each
     * call is a fresh query.
     */
    public static List loadIngredients(long recipeId) {

        // Return all of the recipe_ingredients of the given recipe.

        List ingres = new ArrayList<RecipeIngredient>();

        Context c = App.getContext();

        final String selection = RecipeIngredientTable.RecipeIngredientColumns.COLUMN_RECIPE_ID + "=?";
        final String[] selectionArgs = { Long.toString(recipeId) };

        try (Cursor cursor = c.getContentResolver().query(RecipeIngredientTable.RecipeIngredientColumns.CONTENT_URI,
                null,
                selection,
                selectionArgs,
                null)) {

            if (cursor != null) {

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ingres.add(RecipeIngredient.fromCursor(cursor));
                    cursor.moveToNext();
                }
            }

        }

        return ingres;
    }
    public static void populateSpinner(Context context, Spinner spinner,
                                       Long brewTypeId, Long brewStageId,
                                       boolean allowInactive,
                                       boolean allowSystemRecipes, long alwaysThis) {

        // The default recipe is always requested here, so the spinner always offers it whatever
        // the type and stage filters are.
        List recipes = queryRecipes(brewTypeId, brewStageId, true, allowInactive, allowSystemRecipes, alwaysThis);

        // ArrayAdapter shows each row through toString, so the spinner shows the title, or the
        // "select a recipe" text when the title is empty.
        ArrayAdapter adapter = new ArrayAdapter<>(
                context,
                android.R.layout.simple_spinner_item,
                android.R.id.text1,
                recipes);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
    /**
     * Used to check whether any brew still points at a recipe.
     */
    public static boolean hasBrews(long recipe_id) {

        // Returns true if there are any brew objects with the
        //  indicated recipe id.

        // Zero is not a valid recipe id, so we skip the lookup.

        if (recipe_id == 0) {
            return false;
        }

        Context c = App.getContext();

        String selection = "brew_recipe_id=?";
        final String[] selectionArgs = { Long.toString(recipe_id) };

        try (Cursor cursor = c.getContentResolver().query(BrewTable.BrewUri.contentUri,
                null,
                selection,
                selectionArgs,
                null)) {

            if (cursor != null) {
                return cursor.getCount() > 0;
            }
        }

        return false;
    }

    public void setBrewStageTitle(String str) {
        brew_stage_title = str;
    }

    public void setBrewStageId(long l) {
        brew_stage_id = l;
    }
    public void setBrewTypeTitle(String str) {
        brew_type_title = str;
    }
    public void setBrewTypeId(long l) {
        brew_type_id = l;
    }
    public void setTitle(String str) {
        recipe_title = str;
    }
    /**
     * Instructions, notes and description turn null into "" and are trimmed, so their getters
     * never return null.
     */
    public void setInstructions(String str) { recipe_instructions = (str == null ? "" : str.trim()); }
    public void setActive(boolean b) {
        recipe_is_active = b;
    }
    public void setSystem(boolean b) {
        recipe_is_system = b;
    }
    public void setMaxHours(long l) {
        recipe_max_hours = l;
    }
    public void setMinHours(long l) {
        recipe_min_hours = l;
    }
    public void setNotes(String str) {
        recipe_notes = (str == null ? "" : str.trim());
    }
    public void setQuantity(double d) {
        recipe_quantity = d;
    }
    public void setRating(Long l) {
        recipe_rating = l;
    }
    public void setRecipeId(long l) {
        _id = l;
    }
    public void setDescription(String str) {
        recipe_description = (str == null ? "" : str.trim());
    }
    public void setUnitTitle(String str) {
        unit_title = str;
    }
    public void setUnitId(long l) {
        recipe_uom = l;
    }

    public String getBrewStageTitle() {
        // A missing stage or type title shows as "<UNKNOWN>", while a missing unit title becomes
        // "".
        return (brew_stage_title == null) ? "<UNKNOWN>" : brew_stage_title;
    }
    public long getBrewStageId() {
        return brew_stage_id;
    }
    public String getBrewTypeTitle() {
        return (brew_type_title == null) ? "<UNKNOWN>" : brew_type_title;
    }
    public long getBrewTypeId() {return brew_type_id;}
    public String getTitle() {
        return recipe_title;
    }
    /**
     * Runs a provider query every time it is called.
     */
    public List<RecipeIngredient> getIngredients() {
        return Recipe.loadIngredients(_id);
    }
    public String getInstructions() { return recipe_instructions; }
    public boolean getActive() {
        return recipe_is_active;
    }
    public boolean getSystem() {
        return recipe_is_system;
    }
    public long getMaxHours() {
        return recipe_max_hours;
    }
    public long getMinHours() {
        return recipe_min_hours;
    }
    public String getNotes() { return recipe_notes; }
    public double getQuantity() { return recipe_quantity; }
    public Long getRating() { return recipe_rating; }
    public long getRecipeId() { return _id; }

    /**
     * The "select a recipe" text is shown only for an empty title, as the default recipe has.
     */
    public String toString() {
        // Return the title of the recipe.
        // If we lack a descriptive string, return something
        //  which indicates that the user has not yet selected a
        //  recipe.

        if (recipe_title.equals("")) {
            return App.getContext().getString(R.string.recipe_select_a_recipe);
        } else {
            return recipe_title;
        }
    }
    public String getDescription() {
        return recipe_description;
    }
    public String getUnitTitle() {
        return (unit_title == null) ? "" : unit_title;
    }

    public long getUnitId() { return recipe_uom; }

    /**
     * Id 1 is the default recipe; queryRecipes depends on the same number.
     */
    public boolean isDefaultRecipe() {
        return _id == 1;
    }
}
