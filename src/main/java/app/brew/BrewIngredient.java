/*
 * Holds one ingredient line of a brew: which ingredient, how much of it, in which unit, and the
 * display titles joined in from other tables. fromCursor builds it from whatever columns the
 * cursor has, so the same method works on the bare link table or on a view that adds ingredient
 * and unit titles. getQuantityText renders the amount for display.
 */
package app.brew;

import android.database.Cursor;

import app.util.DataUtils;

public class BrewIngredient {
    private long id;
    private long brewId;
    private long ingredientId;
    /**
     * Starts empty, and setTitle keeps it non-null, so toString never returns null.
     */
    private String title = "";
    private String description;
    private double quantity;
    /**
     * Optional denominator; when it is null the quantity is shown as a plain number.
     */
    private Long quantityFraction;
    private long unitId;
    private String unitTitle;


    /**
     * Empty BrewIngredient constructor
     */
    public BrewIngredient(){}

    /**
     * Brew Ingredient constructor
     */
    public BrewIngredient(long ingredientId, double quantity, Long quantityFraction, long unitId){
        this.setIngredientId(ingredientId);
        this.setQuantityFraction(quantityFraction);
        this.setQuantity(quantity);
        this.setUnitId(unitId);
    }

    /**
     * Get BrewIngredient from cursor
     */
    public static BrewIngredient fromCursor(Cursor cursor) {
        BrewIngredient result = null;
        int columnIndex = -1;

        // Returns null only for a null cursor. A cursor before its first row or past its last is
        // moved to the first row, so calling this on an exhausted cursor rereads row one. A cursor
        // already on a row is read in place.
        if (cursor != null ) {

            if((cursor.isBeforeFirst() || cursor.isAfterLast())){
                cursor.moveToFirst();
            }

            result = new BrewIngredient();

            // Every column is optional: getColumnIndex returns -1 when it is absent and the field
            // keeps its default. For example, title stays empty when the projection lacks
            // ingredient_title, as it does on the bare table.
            columnIndex = cursor.getColumnIndex(BrewIngredientsTable.BrewIngredientColumns._ID);
            if (columnIndex != -1) {
                result.setId(cursor.getLong(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("ingredient_id");
            if (columnIndex != -1) {
                result.setIngredientId(cursor.getLong(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("ingredient_title");
            if (columnIndex != -1) {
                result.setTitle(cursor.getString(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("ingredient_unit");
            if (columnIndex != -1) {
                result.setUnitId(cursor.getLong(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("unit_title");
            if (columnIndex != -1) {
                result.setUnitTitle(cursor.getString(columnIndex));
            }

            columnIndex = cursor.getColumnIndex(BrewIngredientsTable.BrewIngredientColumns.BREW_ID);
            if (columnIndex != -1) {
                result.setBrewId(cursor.getLong(columnIndex));
            }

            columnIndex = cursor.getColumnIndex(BrewIngredientsTable.BrewIngredientColumns.INGREDIENT_QUANTITY);
            if (columnIndex != -1) {
                result.setQuantity(cursor.getDouble(columnIndex));
            }

            columnIndex = cursor.getColumnIndex(BrewIngredientsTable.BrewIngredientColumns.INGREDIENT_QUANTITY_FRACTION);
            if (columnIndex != -1) {
                // A NULL fraction stays null instead of 0, so no "/0" suffix is ever rendered for
                // it.
                result.setQuantityFraction(DataUtils.getLongOrNull(cursor, columnIndex));
            }

            columnIndex = cursor.getColumnIndex("ingredient_description");
            if (columnIndex != -1) {
                result.setDescription(cursor.getString(columnIndex));
            }

        }

        return result;
    }

    public String getQuantityText() {
        // Builds the formatted number, then "/" and the fraction, then a space and the unit title.
        // Example: quantity 1, fraction 4 and unit title "cup" give the formatted 1 followed by
        // "/4 cup". A unit title that is null or only spaces adds nothing.
        String result = DataUtils.formatNumber(this.quantity);

        if (this.quantityFraction != null) {
            result += "/" + this.quantityFraction.toString();
        }

        if (this.unitTitle != null && this.unitTitle.trim().equals("") == false) {
            result += " " + this.unitTitle;
        }

        return result;
    }

    public Long getQuantityFraction() {
        return quantityFraction;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getIngredientId() {
        return ingredientId;
    }

    public double getQuantity() {
        return quantity;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setBrewId(long brewId) {
        this.brewId = brewId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setQuantityFraction(Long quantityFraction) {
        this.quantityFraction = quantityFraction;
    }

    public void setTitle(String title) {
        // Trims the title and maps null to an empty string.
        this.title = title == null ? "" : title.trim();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIngredientId(long ingredientId) {
        this.ingredientId = ingredientId;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setUnitTitle(String unitTitle) {
        this.unitTitle = unitTitle;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    @Override
    public String toString() {
        return this.title;
    }

}
