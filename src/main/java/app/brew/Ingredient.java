/*
 * Models one ingredient row and wraps the content-provider queries that read ingredients and check
 * their use elsewhere. fromCursor maps the current or first cursor row to an Ingredient, and
 * findById queries the single-ingredient URI and hands the cursor to fromCursor. isTitleTaken,
 * isUsed and findRecipeName each run one query through the application's content resolver and
 * reduce the result to a count test or to the first row. The category title is set only when the
 * cursor also carries an ingredient_cat_title column.
 */
package app.brew;

import android.database.Cursor;

import net.telsarel.kombucha.App;

@SuppressWarnings({"ALL", "FieldCanBeLocal"})
public class Ingredient {
    private long ingredientId;
    private String title;
    private String description;
    private long categoryId;
    private String categoryTitle; //only filled when the query returns the category title

    public Ingredient(long id, String title, String description, long categoryId) {
        // setTitle assigns on both of its branches, so this "Unknown" value is always overwritten
        // before the constructor returns.
        this.title = "Unknown";
        this.setIngredientId(id);
        this.setTitle (title);
        this.setDescription(description);
        this.setCategoryId(categoryId);
    }

    // True when some other row has the same title; passing the ingredient's own id as excludeID
    // keeps an edited ingredient from matching itself. The title is compared as passed, without
    // the trimming setTitle applies, and a null cursor yields false.
    public static boolean isTitleTaken(String ingredientTitle, long excludeID) {
        boolean blnRes = false;
        try (final Cursor cursor = App.getContext().getContentResolver().query(IngredientDatabase.IngredientContract.CONTENT_URI, null, "ingredient_title=? and _id <> ?", new String[]{ingredientTitle, Long.toString(excludeID)}, null)) {
            if (cursor != null) {
                blnRes = cursor.getCount() > 0;
            }
        }
        return blnRes;
    }

    public static Ingredient fromCursor(final Cursor cursor) {
        Ingredient ingredient = null;
        if (cursor != null) {
            // Only an unpositioned cursor is moved to its first row; a cursor already on a row is
            // read where it stands, so a caller stepping through a result can map each row in
            // turn.
            if (cursor.isBeforeFirst() || cursor.isAfterLast()) {
                cursor.moveToFirst();
            }
            ingredient = new Ingredient(
                    cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("ingredient_title")),
                    cursor.getString(cursor.getColumnIndexOrThrow("ingredient_description")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("ingredient_category_id"))
            );
            // Unlike the four required columns above, whose getColumnIndexOrThrow throws
            // IllegalArgumentException when absent, getColumnIndex returns -1 here, so a cursor
            // without the category join still maps.
            int idx = cursor.getColumnIndex("ingredient_cat_title");
            if (idx != -1) { //the category title column is optional
                    ingredient.setCategoryTitle(cursor.getString(idx));
            }

        }

        return ingredient;
    }

    // Queries the per-id URI sorted by title and lets fromCursor read the first row; returns null
    // only when the resolver returns no cursor.
    public static Ingredient findById(long id) {
        Ingredient ing = null;
        try (final Cursor cursor = App.getContext().getContentResolver().query(IngredientDatabase.IngredientContract.buildIngredientUri(id), null, null, null, "ingredient_title")) {
            if (cursor != null) {
                // move to the first item
                ing = fromCursor(cursor);
            }
        }
        return ing;
    }

    @Override
    public String toString() {
        return this.title;
    }

    public static boolean isUsed(long id) {
        boolean retVal;
        // Id 0 returns false without running a query.
        if (id == 0) {
             return false;
        }
        retVal = false;
        // Any brew-ingredient row referencing this id, one or many, makes the result true.
        try (final Cursor cursor = App.getContext().getContentResolver().query(BrewIngredientsTable.BrewIngredientColumns.CONTENT_URI, null, "ingredient_id=?", new String[]{Long.toString(id)}, null)) {
            if (cursor != null) {
                retVal = cursor.getCount() > 0;
            }
        }
        return retVal;
    }

    public static String findRecipeName(long ingredientId) {
        String strRes = null;

        // Ids of zero or below skip the query and return null.
        if (ingredientId > 0) {
            try (final Cursor cursor = App.getContext().getContentResolver().query(RecipeIngredientTable.RecipeIngredientColumns.CONTENT_URI, new String[]{"recipe_id"}, "recipe_ingredient_id=?", new String[]{Long.toString(ingredientId)}, null)) {
                if (cursor != null) {
                    // Only the first matching row is used; with no row, or when Recipe.findById
                    // finds nothing, the result stays null.
                    if (cursor.moveToFirst()) {
                        long recipeId = cursor.getLong(0);
                        Recipe r = Recipe.findById(recipeId);
                        if (r != null) {
                            strRes = r.getTitle();
                        }
                    }
                }
            }
        }        return strRes;

    }

    public String getCategoryTitle() {
        // Falls back to a fixed placeholder when no category title was loaded, for example after
        // fromCursor read a cursor without that column.
        if (this.categoryTitle == null) {
            return "<UNKNOWN>";
        }
        return this.categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getDescription() {
        return description;
    }

    public long getIngredientId() {
        return ingredientId;
    }

    public String getTitle() {
        return title;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIngredientId(long ingredientId) {
        this.ingredientId = ingredientId;
    }

    public void setTitle(String title) {
        // Null becomes an empty string and other values are trimmed, so "  Ginger " is stored as
        // "Ginger".
        if (title == null) {
            this.title = "";
        } else {
            this.title = title.trim();
        }
    }


}
