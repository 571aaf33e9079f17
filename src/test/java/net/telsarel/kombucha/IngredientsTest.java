/*
 * Checks the ingredient list on the home screen and the ingredient editor against ingredient rows
 * read straight from the content provider. The ingredients helper queries with the category
 * projection, ordered by title, and the tests rely on its column positions: 0 id, 1 title, 2
 * description, 3 category id and 5 category title. Saving depends on App.state's premium flag,
 * which the saving tests turn on. The editor refuses blank titles and titles that differ from a
 * taken one only in case. Deleting asks for confirmation, or shows a toast naming the recipe when
 * a recipe uses the ingredient.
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import app.brew.BrewIngredientsTable;
import app.brew.IngredientDatabase;
import app.brew.RecipeIngredientTable;
import app.brew.RecipeTable;

@RunWith(RobolectricTestRunner.class)
public class IngredientsTest {
    /**
     * One resolver for the application, shared by every query in the class.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private Cursor ingredients(String selection, String... args) {
        // Sorted by title so rows come in the same order as the home list, which the first test
        // compares position by position.
        return resolver.query(IngredientDatabase.IngredientContract.CONTENT_URI, IngredientDatabase.PROJECTION_WITH_CATEGORY, selection, args, "ingredient_title");
    }

    private static EditIngredientActivity editor(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditIngredientActivity.class);
        // Id 0 opens an empty editor for a new ingredient; any other id is passed as the extra the
        // editor loads.
        if (id != 0) {
            intent.putExtra("net.telsarel.kombucha.INGREDIENT_ID", id);
        }
        return Robolectric.buildActivity(EditIngredientActivity.class, intent).setup().get();
    }

    private static void type(EditIngredientActivity editor, String title, String description) {
        ((EditText) editor.findViewById(R.id.editIngredientTitle)).setText(title);
        ((EditText) editor.findViewById(R.id.editIngredientDescription)).setText(description);
    }

    private static String toastText() {
        // The toast has a custom view, so its text is read from the TextView with id textview
        // inside it.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textview)).getText().toString();
    }

    @Before
    public void freshDatabase() throws Exception {
        SeededDatabase.fresh();
    }

    @Test
    public void ingredientsTabListsTheIngredientsWithTheirCategories() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Opens the drawer entry whose screen holds the ingredient list; Idle then lets the list's
        // loader deliver its rows.
        drawer.getMenu().performIdentifierAction(R.id.nav_recipes, 0);
        Idle.untilLoaded();

        RecyclerView list = home.findViewById(R.id.rvIngredientList);
        try (Cursor c = ingredients(null)) {
            assertEquals(c.getCount(), list.getAdapter().getItemCount());
            // Only the first three rows are compared, which need the query to return at least
            // three and the list to have laid them out.
            for (int i = 0; i < 3; i++) {
                c.moveToNext();
                TextView title = list.getChildAt(i).findViewById(R.id.editIngredientTitle);
                TextView category = list.getChildAt(i).findViewById(R.id.ingredient_category);
                assertEquals(c.getString(1), title.getText().toString());
                assertEquals(c.getString(5), category.getText().toString());
            }
            // Clicking the first row must open the editor for the ingredient in the query's first
            // row.
            c.moveToFirst();
            list.getChildAt(0).performClick();
            Intent edit = shadowOf(home).getNextStartedActivity();
            assertEquals(EditIngredientActivity.class.getName(), edit.getComponent().getClassName());
            assertEquals(c.getLong(0), edit.getLongExtra("net.telsarel.kombucha.INGREDIENT_ID", 0));
        }
    }

    @Test
    public void premiumUserCreatesRenamesAndDeletesAnIngredient() {
        App.state.setPremium(true);
        EditIngredientActivity editor = editor(0);
        type(editor, "Kelp", "Dried sea kelp");
        Spinner categories = editor.findViewById(R.id.spinnerIngredientCategory);
        // Position 2 is picked and its row id recorded, so the asserts below do not depend on
        // seeded category ids.
        categories.setSelection(2);
        long categoryId = categories.getItemIdAtPosition(2);
        shadowOf(editor).clickMenuItem(R.id.menu_save_ingredient);

        long id;
        try (Cursor c = ingredients("ingredient_title=?", "Kelp")) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            id = c.getLong(0);
            assertEquals("Dried sea kelp", c.getString(2));
            assertEquals(categoryId, c.getLong(3));
        }

        // Reopening with the new id must show the saved title and preselect the saved category.
        editor = editor(id);
        EditText title = editor.findViewById(R.id.editIngredientTitle);
        assertEquals("Kelp", title.getText().toString());
        assertEquals(categoryId, ((Spinner) editor.findViewById(R.id.spinnerIngredientCategory)).getSelectedItemId());
        title.setText("Sea kelp");
        shadowOf(editor).clickMenuItem(R.id.menu_save_ingredient);
        try (Cursor c = ingredients("_id=" + id)) {
            c.moveToFirst();
            assertEquals("Sea kelp", c.getString(1));
        }

        // a brew uses it: the confirmation warns more strongly
        ContentValues brewIngredient = new ContentValues();
        // Links the ingredient to brew 1 from the seed, which is enough to make it count as used.
        brewIngredient.put("brew_id", 1);
        brewIngredient.put("ingredient_id", id);
        brewIngredient.put("ingredient_quantity", 1);
        brewIngredient.put("ingredient_unit", 1);
        resolver.insert(BrewIngredientsTable.BrewIngredientColumns.CONTENT_URI, brewIngredient);
        editor = editor(id);
        shadowOf(editor).clickMenuItem(R.id.menu_delete_ingredient);
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // A used ingredient gets the stronger confirmation text rather than the plain one.
        assertEquals(editor.getString(R.string.edit_ingredient_dialog_delete_confirm_used), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming still deletes the ingredient: use by a brew only changes the warning.
        try (Cursor c = ingredients("_id=" + id)) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void saveAndDeleteFollowTheirRules() {
        // unpaid: save shows the become-premium dialog and writes nothing
        EditIngredientActivity editor = editor(0);
        type(editor, "Unpaid ingredient", "Nothing");
        shadowOf(editor).clickMenuItem(R.id.menu_save_ingredient);
        ShadowLooper.idleMainLooper();
        // The become-premium dialog is found by its fragment tag.
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag("fragment_become_premium"));
        try (Cursor c = ingredients("ingredient_title=?", "Unpaid ingredient")) {
            assertEquals(0, c.getCount());
        }

        App.state.setPremium(true);
        int count;
        // The ingredient count is taken with the flag already on, to show below that refused saves
        // insert nothing.
        try (Cursor c = ingredients(null)) {
            count = c.getCount();
        }
        // an empty title, then a title already taken in another case, are refused
        editor = editor(0);
        EditText title = editor.findViewById(R.id.editIngredientTitle);
        type(editor, "  ", "Some description");
        shadowOf(editor).clickMenuItem(R.id.menu_save_ingredient);
        assertEquals(editor.getString(R.string.title_is_required), title.getError().toString());
        assertEquals(editor.getString(R.string.data_entry_correct_fields_with_error), toastText());
        // The uppercased name of a seeded ingredient differs only in case, and must still be
        // refused as taken.
        type(editor, editor.getString(R.string.ingredient_white_sugar).toUpperCase(), "Some description");
        shadowOf(editor).clickMenuItem(R.id.menu_save_ingredient);
        assertEquals(editor.getString(R.string.edit_ingredient_title_taken), title.getError().toString());
        try (Cursor c = ingredients(null)) {
            assertEquals(count, c.getCount());
        }

        // an ingredient a recipe uses is not deleted, and the recipe is named
        long used;
        // Takes the first ingredient that recipe 2 uses, from that table's recipe_ingredient_id
        // column.
        try (Cursor c = resolver.query(RecipeIngredientTable.RecipeIngredientColumns.CONTENT_URI, null, "recipe_id=2", null, null)) {
            c.moveToFirst();
            used = c.getLong(c.getColumnIndexOrThrow("recipe_ingredient_id"));
        }
        // One expected message per recipe that uses the ingredient, since the toast names one of
        // them and the test accepts any.
        Set<String> messages = new HashSet<>();
        try (Cursor c = resolver.query(RecipeIngredientTable.RecipeIngredientColumns.CONTENT_URI, new String[]{"recipe_id"}, "recipe_ingredient_id=" + used, null, null)) {
            while (c.moveToNext()) {
                try (Cursor r = resolver.query(RecipeTable.RecipeColumns.buildItemUri(c.getLong(0)), null, null, null, null)) {
                    r.moveToFirst();
                    messages.add(editor.getString(R.string.edit_ingredient_used_recipe, r.getString(r.getColumnIndexOrThrow("recipe_title"))));
                }
            }
        }
        editor = editor(used);
        shadowOf(editor).clickMenuItem(R.id.menu_delete_ingredient);
        ShadowLooper.idleMainLooper();
        // The actual toast text is the failure message, so a mismatch shows what was shown.
        assertTrue(toastText(), messages.contains(toastText()));
        // No confirmation fragment opens for an ingredient a recipe uses, and its row stays in the
        // table.
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("DeleteIngredient"));
        try (Cursor c = ingredients("_id=" + used)) {
            assertEquals(1, c.getCount());
        }
    }
}
