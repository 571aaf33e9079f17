/*
 * Displays one recipe read through the content resolver by the id in the launching intent, filling
 * text views, a rating bar, an active check box and an ingredient list. Only the rating and the
 * active flag are editable here: the save menu item writes those two values back, then returns to
 * HomeActivity's recipe section as the Up button does. System recipes can be viewed and rated, but
 * the edit item shows a message instead of opening the editor for them.
 */
package net.telsarel.kombucha;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import app.adapter.RecipeIngredientAdapter;
import app.billing.BaseActivity;
import app.brew.Recipe;
import app.brew.RecipeTable;
import app.util.DataUtils;

public class ViewRecipeActivity extends BaseActivity {

    /**
     * Set from the loaded recipe; stays false when nothing loads, so the edit item then opens the
     * editor.
     */
    private boolean systemRecipe = false;
    /**
     * Zero means no recipe: set when the intent had no extras, the query returned no cursor, or no
     * recipe could be built from it; saving is skipped then.
     */
    private long recipeId;
    private RatingBar ratingBar;
    private CheckBox activeCheckBox;

    @Override
    protected int getLayoutResId() {
        return R.layout.recipe_view_page_main;
    }

    private void openHomeForRecipe() {
        Intent intent = new Intent(this, HomeActivity.class);
        // Page 2 makes HomeActivity open its recipes section at tab 2.
        intent.putExtra("net.telsarel.kombucha.ACTIVITY_PAGE", 2);
        if (recipeId != 0) {
            // Sent only for a loaded recipe; with id 0 Home gets the page alone.
            intent.putExtra("net.telsarel.kombucha.RECIPE_ID", recipeId);
        }
        NavUtils.navigateUpTo(this, intent);
    }

    private void enableHomeUp() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    //==============================================================================================
    // Activity override methods
    //==============================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = savedInstanceState;
        Intent intent = getIntent();
        if (extras == null) {
            extras = (intent == null ? null : intent.getExtras());
        }

        if (extras != null) {
            recipeId = intent.getLongExtra("net.telsarel.kombucha.RECIPE_ID", 0);
        } else {
            recipeId = 0;
        }

        TextView titleTextView = findViewById(R.id.tvViewRecipeTitle);
        TextView quantityTextView = findViewById(R.id.tvViewRecipeQuantity);
        TextView descriptionTextView = findViewById(R.id.tvViewRecipeDescription);
        ratingBar = findViewById(R.id.ratingViewRecipeRating);
        TextView typeTextView = findViewById(R.id.tvViewRecipeType);
        TextView stageTextView = findViewById(R.id.tvViewRecipeStage);
        activeCheckBox = findViewById(R.id.cbxViewRecipeActive);
        TextView fermentationTextView = findViewById(R.id.tvViewRecipeFermentation);
        RecyclerView recyclerView = findViewById(R.id.viewRecipeIngredientsRecyclerView);
        TextView instructionsTextView = findViewById(R.id.tvViewRecipeInstructions);
        TextView notesTextView = findViewById(R.id.tvViewRecipeNotes);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecipeIngredientAdapter ingredientAdapter = new RecipeIngredientAdapter();
        recyclerView.setAdapter(ingredientAdapter);

        // Defaults shown when no recipe loads: no stars and active checked.
        ratingBar.setRating(0);
        activeCheckBox.setChecked(true);

        if (recipeId != 0) {
            try (Cursor cursor = App.getContext().getContentResolver().query(RecipeTable.RecipeColumns.buildItemUri(recipeId), RecipeTable.recipeViewColumns, null,null, null)) {
                if (cursor != null) {
                    Recipe recipe = Recipe.fromCursor(cursor);
                    if (recipe != null) {
                        systemRecipe = recipe.getSystem();
                        titleTextView.setText(recipe.getTitle());
                        descriptionTextView.setText(recipe.getDescription());
                        instructionsTextView.setText(recipe.getInstructions());
                        notesTextView.setText(recipe.getNotes());
                        // Both ends of the fermentation window are formatted by
                        // DataUtils.formatAge from hour counts.
                        fermentationTextView.setText(getString(R.string.recipe_fermentation_from_X_to_Y, DataUtils.formatAge(this, recipe.getMinHours()), DataUtils.formatAge(this, recipe.getMaxHours())));
                        activeCheckBox.setChecked(recipe.getActive());
                        typeTextView.setText(recipe.getBrewTypeTitle());
                        stageTextView.setText(recipe.getBrewStageTitle());
                        quantityTextView.setText(getString(R.string.recipe_formatted_quantity, DataUtils.formatNumber(recipe.getQuantity()), recipe.getUnitTitle()));
                        // A null rating means unrated and shows as zero stars, matching how save
                        // stores zero stars as null.
                        Long rating = recipe.getRating();
                        if (rating == null) {
                            ratingBar.setRating(0);
                        } else {
                            ratingBar.setRating((float)rating);
                        }
                        ingredientAdapter.setItems(recipe.getIngredients());
                    } else {
                        // A cursor that yields no recipe is treated like a missing id, so save
                        // will not write.
                        recipeId = 0;
                    }
                } else {
                    recipeId = 0;
                }
            }
        }

        // Show the Up button in the action bar.
        enableHomeUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.recipe_viewer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String message;
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_edit_recipe: {
                // System recipes get a snackbar message instead of the editor.
                if (systemRecipe) {
                    message = getString(R.string.recipe_viewer_system_not_editable);
                    Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(this, EditRecipeActivity.class);
                    intent.putExtra("net.telsarel.kombucha.RECIPE_ID", recipeId);
                    startActivity(intent);
                }
            } return true;
            case R.id.menu_save_recipe: {
                if (recipeId != 0) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("recipe_is_active", (activeCheckBox.isChecked() ? 1L : 0L));
                    // Zero stars is stored as null; other ratings are cast to long, dropping any
                    // fraction, so 3.5 stars would be saved as 3.
                    Long newRating = (ratingBar.getRating() == 0 ? null : (long)ratingBar.getRating());
                    contentValues.put("recipe_rating", newRating);
                    // Updates by _ID on the table-level uri with the id as a selection argument;
                    // only the two columns set above change.
                    getContentResolver().update(RecipeTable.RecipeColumns.contentUri, contentValues, BaseColumns._ID + "=?", new String[]{String.valueOf(recipeId)});
                    message = getString(R.string.recipe_has_been_updated);
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }
                // Runs even when recipeId is 0, so save on an unloaded recipe just returns home.
                openHomeForRecipe();
            } return true;
            case android.R.id.home: {
                openHomeForRecipe();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
