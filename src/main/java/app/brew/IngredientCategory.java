/*
 * Holds one ingredient category row (id, title, description) and loads it through the content
 * resolver: findById queries the single-category URI and fromCursor maps the current or first row
 * of that cursor.
 */
package app.brew;

import android.database.Cursor;

import net.telsarel.kombucha.App;

public class IngredientCategory {
    private long ingredientCategoryId;
    private String title;
    private String description;

    public IngredientCategory(long id, String title, String description) {
        // Always replaced by setTitle, which assigns on both branches.
        this.title = "Unknown";
        this.setId(id);
        this.setTitle (title);
        this.setDescription(description);

    }


    public static IngredientCategory fromCursor(final Cursor cursor) {
        IngredientCategory category = null;
        if (cursor != null) {
            // An unpositioned cursor is moved to its first row; a positioned one is read in place.
            if (cursor.isBeforeFirst() || cursor.isAfterLast()) {
                cursor.moveToFirst();
            }
            category = new IngredientCategory(
                    cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("ingredient_cat_title")),
                    cursor.getString(cursor.getColumnIndexOrThrow("ingredient_cat_description"))

            );
        }
        return category;
    }

    public static IngredientCategory findById(long id) {
        IngredientCategory cat = null;
        // Returns null only when the resolver returns no cursor; otherwise the first row sorted by
        // title is mapped.
        try (final Cursor cursor = App.getContext().getContentResolver().query(IngredientCategoryTable.IngredientCategoryContract.buildIdUri(id), null, null, null, "ingredient_cat_title")) {
            if (cursor != null) {
                cat = fromCursor(cursor);
            }
        }
        return cat;
    }


    @Override
    public String toString() {
        return this.title;
    }

    public String getTitle() {
        return title;
    }


    public void setDescription(String description) {
        this.description = description;
    }


    public void setId(long id) {
        this.ingredientCategoryId = id;
    }

    /**
     * Null is stored as an empty string and other titles are trimmed.
     */
    public void setTitle(String title) {
        if (title == null) {
            this.title = "";
        } else {
            this.title = title.trim();
        }
    }


}
