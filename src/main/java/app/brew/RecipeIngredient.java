/*
 * Holds one ingredient line of a recipe: the ingredient, its amount, an optional fraction and the
 * unit, plus the ingredient and unit titles when the cursor carries them. fromCursor builds one
 * from the current cursor row, and Recipe.loadIngredients calls it once per row to fill a recipe's
 * list. getQuantityText then turns the amount, fraction and unit title into display text.
 */
package app.brew;

import android.database.Cursor;

import app.util.DataUtils;

public class RecipeIngredient {

    // Our recipeIngredient "class:
    private long _id;
    private long recipe_ingredient_id;
    private long recipe_id;
    /**
     * Null means no fraction. fromCursor reads it with DataUtils.getLongOrNull so a SQL NULL can
     * be kept as null, and getQuantityText appends "/n" only when it is set.
     */
    private Long recipe_ingredient_qty_fraction=null;
    private double recipe_ingredient_quantity;
    private long recipe_ingredient_unit;
    private String ingredient_title = "";
    private String unit_title;
    private String ingredient_description;

    public RecipeIngredient() {
    }

    public static RecipeIngredient fromCursor(Cursor c) {

        // return a RecipeIngredient object based on the current cursor position
        if (c == null) {
            return null;
        }

        // A cursor that has not yet moved, or one already past its end, is rewound to the first
        // row, so a fresh cursor yields its first row; otherwise the current row is read as it is.
        if (c.isBeforeFirst() || c.isAfterLast()) {
            c.moveToFirst();
        }

        RecipeIngredient ri = new RecipeIngredient();
        int idx;

        // Each column is read only if the cursor has it, and a missing column leaves the field at
        // its default, such as an empty title or a null fraction. The ingredient title, unit title
        // and description columns are added by recipeIngredientsView and are not in the base
        // table.
        if((idx = c.getColumnIndex(RecipeIngredientTable.RecipeIngredientColumns._ID)) != -1){
            ri.setRowId(c.getLong(idx));
        }
        if((idx = c.getColumnIndex(RecipeIngredientTable.RecipeIngredientColumns.COLUMN_INGREDIENT_ID)) != -1){
            ri.setIngredientId(c.getLong(idx));
        }
        if((idx = c.getColumnIndex("ingredient_title")) != -1){
            ri.setIngredientTitle(c.getString(idx));
        }
        if((idx = c.getColumnIndex(RecipeIngredientTable.RecipeIngredientColumns.COLUMN_UNIT)) != -1){
            ri.setUnitId(c.getLong(idx));
        }
        if((idx = c.getColumnIndex("unit_title")) != -1) {
           ri.setUnitTitle(c.getString(idx));
        }
        if((idx = c.getColumnIndex(RecipeIngredientTable.RecipeIngredientColumns.COLUMN_RECIPE_ID)) != -1) {
            ri.setRecipeId(c.getLong(idx));
        }
        if((idx = c.getColumnIndex(RecipeIngredientTable.RecipeIngredientColumns.COLUMN_QUANTITY)) != -1){
            ri.setQuantity(c.getDouble(idx));
        }
        if((idx = c.getColumnIndex(RecipeIngredientTable.RecipeIngredientColumns.COLUMN_FRACTION)) != -1){
            ri.setFraction(DataUtils.getLongOrNull(c, idx));
        }
        if((idx = c.getColumnIndex("ingredient_description")) != -1){
            ri.setIngredientDescription((c.getString(idx)));
        }

        return ri;
    }

    public String getQuantityText() {

        // Example: with fraction 2 and unit title "cup", the text is the formatted quantity
        // followed by "/2 cup"; a null fraction and a blank unit title leave only the formatted
        // quantity.
        String qty = DataUtils.formatNumber(recipe_ingredient_quantity);

        if (recipe_ingredient_qty_fraction != null) {
            qty += "/" + recipe_ingredient_qty_fraction;
        }

        if (unit_title != null && !unit_title.trim().equals("")) {
            qty += " " + unit_title;
        }

        return qty;
    }

    public Long getFraction() {
        return recipe_ingredient_qty_fraction;
    }
    public String getIngredientTitle() {
        return ingredient_title;
    }
    public String getIngredientDescription() {
        return ingredient_description;
    }
    public long getIngredientId() {
        return recipe_ingredient_id;
    }
    public double getQuantity() {
        return recipe_ingredient_quantity;
    }
    public long getUnitId() { return recipe_ingredient_unit; }
    public void setFraction(Long l) {
        recipe_ingredient_qty_fraction = l;
    }
    public void setIngredientTitle(String str) {
        // Trimmed, with null stored as empty; since the field starts as "" and is set only here,
        // toString never returns null.
        ingredient_title = ((str == null) ? "" : str.trim());
    }
    public void setIngredientDescription(String str) {
        ingredient_description = str;
    }
    public void setIngredientId(long l) {
        recipe_ingredient_id = l;
    }
    public void setQuantity(double d) {
        recipe_ingredient_quantity = d;
    }
    public void setRecipeId(long l) {
        recipe_id = l;
    }
    public void setRowId(long l) {
        _id = l;
    }
    public void setUnitTitle(String str) {
        unit_title = str;
    }
    public void setUnitId(long l) {
        recipe_ingredient_unit = l;
    }

    public String toString() {
        return ingredient_title;
    }

    // Constructor setting the ingredient, its quantity and unit.

    public RecipeIngredient(long ingred_id,
                            double quantity,
                            Long fraction,
                            long unit) {

        setIngredientId(ingred_id);
        setFraction(fraction);
        setQuantity(quantity);
        setUnitId(unit);
    }
}
