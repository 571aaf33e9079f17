/*
 * Exercises the recipe list on the home screen, the recipe viewer and the recipe editor under
 * Robolectric against a database reseeded before each test. Helpers query recipes sorted by title,
 * build intents that carry a recipe id, read the text of the custom-view toast and drive the
 * ingredient picker dialog. Each test compares what a screen shows with rows read back through the
 * content resolver. The checks cover filtering, rating, creating, editing and deleting recipes,
 * and the rules that can refuse a save or delete.
 */
package net.telsarel.kombucha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.brew.BrewType;
import app.brew.Recipe;
import app.brew.RecipeIngredientTable;
import app.brew.RecipeTable;

@RunWith(RobolectricTestRunner.class)
public class RecipesTest {
    /**
     * Goes through the app's content provider, so it sees the rows the activities write.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private Cursor recipes(String selection, String... args) {
        // Rows are sorted by recipe_title to match the list order. Callers read columns 0, 1 and 2
        // of recipeColumns by position as id, title and description.
        return resolver.query(RecipeTable.RecipeColumns.contentUri, RecipeTable.recipeColumns, selection, args, "recipe_title");
    }

    private static Intent withRecipe(Class<?> cls, long id) {
        // An explicit component intent; the id is a long, so the activities must read it with
        // getLongExtra.
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("net.telsarel.kombucha.RECIPE_ID", id);
    }

    private static String toastText() {
        // The toast uses a custom layout, so its text is read from that view's textview; with no
        // toast shown yet, getLatestToast returns null and this throws.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textview)).getText().toString();
    }

    /** Picks the first ingredient of a category in the picker, with a quantity. */
    private static void addIngredient(AppCompatActivity editor, long categoryId, String quantity) {
        editor.findViewById(R.id.recipeAddIngredientButton).performClick();
        // Advances the main looper clock by 100 ms so the picker dialog is shown before it is
        // fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        Spinner categories = picker.findViewById(R.id.spinnerIngredientCategory);
        // Selects the entry whose item id equals the category id; if none matches, the spinner
        // keeps its default category.
        for (int i = 0; i < categories.getCount(); i++) {
            if (categories.getItemIdAtPosition(i) == categoryId) {
                categories.setSelection(i);
            }
        }
        // Lets the posted selection callback refresh the picker for the chosen category before the
        // quantity is entered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) picker.findViewById(R.id.quantity)).setText(quantity);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work from the positive button so the new row reaches the editor's
        // ingredient list.
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void freshDatabase() throws Exception {
        // Each test starts from the same seeded rows, so fixed ids such as recipe 2, 5 and 6 mean
        // the same recipe in every test.
        SeededDatabase.fresh();
    }

    @Test
    public void recipesTabListsSystemRecipesByTitleAndFilters() {
        ContentValues inactive = new ContentValues();
        inactive.put("recipe_is_active", 0);
        // Recipe 5 is switched off so the list has an inactive recipe to hide and later show.
        resolver.update(RecipeTable.RecipeColumns.contentUri, inactive, "_id=5", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("net.telsarel.kombucha.ACTIVITY_PAGE", 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        Idle.untilLoaded();
        BrewScreensTest.rebuildTabs(home);
        // The ingredient list on the neighbouring tab is filled as well.
        assertTrue(((RecyclerView) home.findViewById(R.id.rvIngredientList)).getAdapter().getItemCount() > 0);

        RecyclerView list = home.findViewById(R.id.rvRecipeList);
        // The expected rows leave out _id 1 and inactive recipes. Only the first three list
        // children are compared, one cursor row each, in title order.
        try (Cursor c = recipes("_id > 1 and recipe_is_active=1")) {
            assertEquals(c.getCount(), list.getAdapter().getItemCount());
            for (int i = 0; i < 3; i++) {
                c.moveToNext();
                TextView title = list.getChildAt(i).findViewById(R.id.recipe_title);
                TextView description = list.getChildAt(i).findViewById(R.id.recipe_description);
                assertEquals(c.getString(1), title.getText().toString());
                assertEquals(c.getString(2), description.getText().toString());
            }
            c.moveToFirst();
            list.getChildAt(0).performClick();
            Intent view = shadowOf(home).getNextStartedActivity();
            assertEquals(ViewRecipeActivity.class.getName(), view.getComponent().getClassName());
            // Tapping the first row opens the viewer with the id of the first row in title order.
            assertEquals(c.getLong(0), view.getLongExtra("net.telsarel.kombucha.RECIPE_ID", 0));
        }

        Spinner filter = home.findViewById(R.id.spinnerRecipeTypeFilter);
        for (int i = 0; i < filter.getCount(); i++) {
            // Picks the filter entry whose BrewType id is 2; the list reloads asynchronously,
            // hence the wait below.
            if (((BrewType) filter.getItemAtPosition(i)).getId() == 2) {
                filter.setSelection(i);
            }
        }
        Idle.untilLoaded();
        // Only one active recipe is left for that type, the base jun one.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(home.getString(R.string.database_base_jun_1l),
                ((TextView) list.getChildAt(0).findViewById(R.id.recipe_title)).getText().toString());

        ((CheckBox) home.findViewById(R.id.cbxDisplayInactiveRecipes)).performClick();
        Idle.untilLoaded();
        // Showing inactive recipes raises the count for this type from one to two.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void viewShowsTheRecipeAndSavesItsRatingAndActiveBox() {
        ContentValues half = new ContentValues();
        half.put("recipe_ingredient_qty_fraction", 2);
        // Every ingredient of recipe 6 gets a fraction of 2, so its amounts show as halves, which
        // the "/2" check below relies on.
        resolver.update(RecipeIngredientTable.RecipeIngredientColumns.CONTENT_URI, half, "recipe_id=6", null);
        ViewRecipeActivity view = Robolectric.buildActivity(ViewRecipeActivity.class, withRecipe(ViewRecipeActivity.class, 6)).setup().get();
        assertEquals(view.getString(R.string.database_base_water_kefir_1l), ((TextView) view.findViewById(R.id.tvViewRecipeTitle)).getText().toString());
        assertEquals(view.getString(R.string.database_base_water_kefir_1l_desc), ((TextView) view.findViewById(R.id.tvViewRecipeDescription)).getText().toString());
        RecyclerView ingredients = view.findViewById(R.id.viewRecipeIngredientsRecyclerView);
        // Sorted by ingredient title to match the order in the viewer's list, so the first row of
        // each can be compared.
        try (Cursor c = resolver.query(RecipeIngredientTable.RecipeIngredientColumns.CONTENT_URI, null, "recipe_id=6", null, "ingredient_title")) {
            assertEquals(c.getCount(), ingredients.getAdapter().getItemCount());
            c.moveToFirst();
            assertEquals(c.getString(c.getColumnIndexOrThrow("ingredient_title")),
                    ((TextView) ingredients.getChildAt(0).findViewById(R.id.recipe_ro_ingredient)).getText().toString());
            assertTrue(((TextView) ingredients.getChildAt(0).findViewById(R.id.recipe_ro_ingredient_amount)).getText().toString().contains("/2"));
        }
        // The model lookup by id gives the same title the screen shows.
        assertEquals(view.getString(R.string.database_base_water_kefir_1l), Recipe.findById(6).getTitle());

        ((RatingBar) view.findViewById(R.id.ratingViewRecipeRating)).setRating(3);
        ((CheckBox) view.findViewById(R.id.cbxViewRecipeActive)).setChecked(false);
        // The viewer's save menu writes the rating and the active flag back to recipe 6.
        shadowOf(view).clickMenuItem(R.id.menu_save_recipe);
        try (Cursor c = recipes("_id=6")) {
            c.moveToFirst();
            assertEquals(3, c.getLong(c.getColumnIndexOrThrow("recipe_rating")));
            assertEquals(0, c.getLong(c.getColumnIndexOrThrow("recipe_is_active")));
        }
    }

    @Test
    public void premiumUserCreatesEditsAndDeletesARecipe() {
        App.state.setPremium(true);
        // No recipe id is passed, so the editor opens in create mode.
        EditRecipeActivity editor = Robolectric.buildActivity(EditRecipeActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.edtEditRecipeTitle)).setText("Ginger kombucha");
        ((EditText) editor.findViewById(R.id.edtEditRecipeDescription)).setText("With fresh ginger");
        ((EditText) editor.findViewById(R.id.edtEditRecipeMinHours)).setText("48");
        ((EditText) editor.findViewById(R.id.edtEditRecipeMaxHours)).setText("96");
        addIngredient(editor, 1, "2");
        // Two ingredients from categories 1 and 2, with quantities 2 and 3, so the stored rows can
        // be told apart by quantity.
        addIngredient(editor, 2, "3");
        shadowOf(editor).clickMenuItem(R.id.menu_save_recipe);

        long id;
        try (Cursor c = recipes("recipe_title=?", "Ginger kombucha")) {
            // Exactly one row: the save wrote the recipe once.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            id = c.getLong(0);
            assertEquals("With fresh ginger", c.getString(2));
        }
        Spinner own = new Spinner(editor);
        // With these arguments the spinner lists only the new recipe: one entry, titled Ginger
        // kombucha.
        Recipe.populateSpinner(editor, own, null, null, true, false, 0);
        assertEquals(1, own.getCount());
        assertEquals("Ginger kombucha", own.getItemAtPosition(0).toString());
        // Sorted by quantity, so the rows come back as 2.0 then 3.0.
        try (Cursor c = resolver.query(RecipeIngredientTable.RecipeIngredientColumns.CONTENT_URI, null, "recipe_id=" + id, null, "recipe_ingredient_quantity")) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals(2.0, c.getDouble(c.getColumnIndexOrThrow("recipe_ingredient_quantity")), 0);
            c.moveToNext();
            assertEquals(3.0, c.getDouble(c.getColumnIndexOrThrow("recipe_ingredient_quantity")), 0);
        }

        editor = Robolectric.buildActivity(EditRecipeActivity.class, withRecipe(EditRecipeActivity.class, id)).setup().get();
        EditText title = editor.findViewById(R.id.edtEditRecipeTitle);
        assertEquals("Ginger kombucha", title.getText().toString());
        ((EditText) editor.findViewById(R.id.edtEditRecipeDescription)).setText("With a lot of ginger");
        RecyclerView rows = editor.findViewById(R.id.recipeIngredientsRecyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Deletes the first ingredient row before saving, leaving one ingredient.
        rows.getChildAt(0).findViewById(R.id.brew_ingredient_delete_button).performClick();
        shadowOf(editor).clickMenuItem(R.id.menu_save_recipe);
        try (Cursor c = recipes("_id=" + id)) {
            c.moveToFirst();
            // The title was left alone and keeps its value, while the description edit was saved.
            assertEquals("Ginger kombucha", c.getString(1));
            assertEquals("With a lot of ginger", c.getString(2));
        }
        try (Cursor c = resolver.query(RecipeIngredientTable.RecipeIngredientColumns.CONTENT_URI, null, "recipe_id=" + id, null, null)) {
            assertEquals(1, c.getCount());
        }

        editor = Robolectric.buildActivity(EditRecipeActivity.class, withRecipe(EditRecipeActivity.class, id)).setup().get();
        shadowOf(editor).clickMenuItem(R.id.menu_delete_recipe);
        ShadowLooper.idleMainLooper();
        // The delete confirmation is a framework AlertDialog, unlike the appcompat dialog used by
        // the ingredient picker.
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.edit_recipe_dialog_delete_confirm), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        try (Cursor c = recipes("_id=" + id)) {
            // Confirming removes the recipe row.
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void saveAndDeleteFollowTheirRules() {
        // unpaid: save shows the become-premium dialog and writes nothing
        EditRecipeActivity editor = Robolectric.buildActivity(EditRecipeActivity.class).setup().get();
        ((EditText) editor.findViewById(R.id.edtEditRecipeTitle)).setText("Unpaid recipe");
        ((EditText) editor.findViewById(R.id.edtEditRecipeMinHours)).setText("1");
        ((EditText) editor.findViewById(R.id.edtEditRecipeMaxHours)).setText("2");
        shadowOf(editor).clickMenuItem(R.id.menu_save_recipe);
        ShadowLooper.idleMainLooper();
        // Without premium the save only adds the become-premium fragment; no recipe row is
        // written.
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag("fragment_become_premium"));
        try (Cursor c = recipes("recipe_title=?", "Unpaid recipe")) {
            assertEquals(0, c.getCount());
        }

        App.state.setPremium(true);
        int count;
        try (Cursor c = recipes(null)) {
            // The total row count before the refused save, so the check after it proves nothing
            // was added.
            count = c.getCount();
        }
        // a title already taken, in another case, is refused
        editor = Robolectric.buildActivity(EditRecipeActivity.class).setup().get();
        EditText title = editor.findViewById(R.id.edtEditRecipeTitle);
        // An existing title in upper case is refused, so the duplicate check ignores case.
        title.setText(editor.getString(R.string.database_base_jun_1l).toUpperCase());
        ((EditText) editor.findViewById(R.id.edtEditRecipeMinHours)).setText("1");
        ((EditText) editor.findViewById(R.id.edtEditRecipeMaxHours)).setText("2");
        shadowOf(editor).clickMenuItem(R.id.menu_save_recipe);
        assertEquals(editor.getString(R.string.recipe_editor_title_already_exists), title.getError().toString());
        // A refused save marks the field and shows the custom toast, and the recipe count stays
        // the same.
        assertEquals(editor.getString(R.string.data_entry_correct_fields_with_error), toastText());
        try (Cursor c = recipes(null)) {
            assertEquals(count, c.getCount());
        }

        // a recipe brews use is not deleted
        editor = Robolectric.buildActivity(EditRecipeActivity.class, withRecipe(EditRecipeActivity.class, 2)).setup().get();
        shadowOf(editor).clickMenuItem(R.id.menu_delete_recipe);
        // Recipe 2 is used by seeded brews, so delete only shows a toast and the row remains.
        assertEquals(editor.getString(R.string.edit_recipe_cannot_be_deleted_used), toastText());
        try (Cursor c = recipes("_id=2")) {
            assertEquals(1, c.getCount());
        }

        // a system recipe is not opened in the editor from its view
        ViewRecipeActivity view = Robolectric.buildActivity(ViewRecipeActivity.class, withRecipe(ViewRecipeActivity.class, 2)).setup().get();
        shadowOf(view).clickMenuItem(R.id.menu_edit_recipe);
        // Nothing is started from the system recipe's edit menu item, so getNextStartedActivity
        // returns null.
        assertNull(shadowOf(view).getNextStartedActivity());
    }
}
