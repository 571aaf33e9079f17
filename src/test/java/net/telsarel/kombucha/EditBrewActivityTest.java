/*
 * Drives the brew editor through Robolectric as a user would: it opens the activity from an
 * intent, fills its fields and dialogs, clicks the save or delete menu items, then checks the rows
 * through the content resolver and Brew's loaders and where the editor navigated up to. The dialog
 * helpers share one sequence: click a button, fetch the latest dialog from ShadowDialog, fill it,
 * press its positive button, then idle the main looper so the posted callbacks run before the next
 * step. Editor records the up intent instead of leaving, which is how the tests see each save or
 * delete destination. Every test starts from SeededDatabase.fresh().
 */
package net.telsarel.kombucha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.brew.Brew;
import app.adapter.IngredientAdapter;
import app.brew.BrewIngredientsTable;
import app.brew.BrewIngredientsTable.BrewIngredientColumns;
import app.brew.BrewStage;
import app.brew.BrewTable;
import app.brew.BrewType;
import app.brew.Recipe;

@RunWith(RobolectricTestRunner.class)
public class EditBrewActivityTest {

    /**
     * Runs before every test, so the seeded ids and counts that the tests read are the same in
     * each one.
     */
    @Before
    public void freshDatabase() throws Exception {
        SeededDatabase.fresh();
    }

    /** The editor, keeping the intent it navigates up to: Robolectric has no task to go up in. */
    public static class Editor extends EditBrewActivity {
        /**
         * Null until the activity navigates up; the empty-title test asserts it stays null when
         * saving is refused.
         */
        Intent up;

        @Override
        public boolean navigateUpTo(Intent upIntent) {
            // Super is not called, so the activity is not finished here and the tests can keep
            // reading its views and database after a save or delete.
            up = upIntent;
            return true;
        }
    }

    /**
     * Checks that the intent was meant for EditBrewActivity, then starts the Editor subclass with
     * the same intent and extras; setup() takes it through create, start and resume.
     */
    private static Editor openEditor(Intent intent) {
        assertEquals(EditBrewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Editor.class, intent).setup().get();
    }

    private static Editor openEditor(long brewId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditBrewActivity.class);
        // Id 0 means a new brew, so the extra is left out rather than passed as 0.
        if (brewId != 0) {
            intent.putExtra("net.telsarel.kombucha.BREW_ID", brewId);
        }
        return openEditor(intent);
    }

    /**
     * Returns the id of the first row with exactly this title, or 0 when no row has it.
     */
    private static long brewTitled(String title) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(BrewTable.BrewUri.contentUri,
                new String[]{BrewTable.COLUMN_ID}, BrewTable.COLUMN_TITLE + "=?", new String[]{title}, null)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    /** The id of the view that shows this text in the window, 0 if none does. */
    private static int idShowing(View view, String text) {
        // contentEquals compares the CharSequence that getText returns, which may be styled text
        // rather than a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.getId();
        }
        // Searches depth first in child order, so the first matching view wins when several show
        // the same text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                int id = idShowing(((ViewGroup) view).getChildAt(i), text);
                if (id != 0) {
                    return id;
                }
            }
        }
        return 0;
    }

    /**
     * Builds a fresh HomeActivity and waits for its lists to load, so a test can tell from the
     * returned id which list shows the brew, or get 0 when none does.
     */
    private static int homeListShowing(String title) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Idle.untilLoaded();
        return idShowing(home.getWindow().getDecorView(), title);
    }

    private static androidx.appcompat.app.AlertDialog latestDialog() {
        // lets the dialog lay out its spinners, which then report their selections
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // Cast to the appcompat AlertDialog, which is what the ingredient and duration dialogs
        // are; the date dialog in setDate is a framework AlertDialog instead.
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Adds through the ingredient dialog the first ingredient of a category. */
    private static void addIngredient(EditBrewActivity editor, String category, String quantity) {
        editor.findViewById(R.id.btnEditBrewAddIngredient).performClick();
        androidx.appcompat.app.AlertDialog dialog = latestDialog();
        Spinner categories = dialog.findViewById(R.id.spinnerIngredientCategory);
        // The loop does not break, so if several categories have the same title, the last one is
        // selected; with no match, the spinner keeps its current selection.
        for (int i = 0; i < categories.getCount(); i++) {
            Cursor c = (Cursor) categories.getItemAtPosition(i);
            if (category.equals(c.getString(c.getColumnIndex("ingredient_cat_title")))) {
                categories.setSelection(i);
            }
        }
        // Idles again after changing the category, before the quantity is typed and the dialog is
        // confirmed.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        ((EditText) dialog.findViewById(R.id.quantity)).setText(quantity);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Days and hours go in as text, so a test can leave either field blank, as the duration test
     * does.
     */
    private static void setDuration(EditBrewActivity editor, int buttonId, String days, String hours) {
        editor.findViewById(buttonId).performClick();
        androidx.appcompat.app.AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.editNumberDays)).setText(days);
        ((EditText) dialog.findViewById(R.id.editNumberHours)).setText(hours);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks in the date dialog of a date button the day that is this many days from today. */
    private static void setDate(EditBrewActivity editor, int buttonId, int daysFromToday) {
        editor.findViewById(buttonId).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, as are DatePicker.updateDate's, so the fields pass
        // straight through; a negative count picks a past day, for example -2 gives the day before
        // yesterday.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        ((DatePicker) dialog.findViewById(R.id.datePickerInDialog))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * getLongExtra and getIntExtra fall back to 0, so an expected id or page of 0 also matches an
     * up intent that carries no such extra.
     */
    private static void assertWentUpTo(Editor editor, Class<?> expected, long brewId, int page) {
        assertEquals(expected.getName(), editor.up.getComponent().getClassName());
        assertEquals(brewId, editor.up.getLongExtra("net.telsarel.kombucha.BREW_ID", 0));
        assertEquals(page, editor.up.getIntExtra("net.telsarel.kombucha.ACTIVITY_PAGE", 0));
    }

    @Test
    @Config(qualifiers = "h2000dp") // tall enough for the lists to show all their brews
    public void createsEditsAndDeletesABrewFromTheStartedApp() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Idle.untilLoaded();
        // The floating button starts the editor; getNextStartedActivity hands back that intent,
        // and openEditor checks that it targets EditBrewActivity.
        home.findViewById(R.id.fab).performClick();
        Editor editor = openEditor(shadowOf(home).getNextStartedActivity());

        ((EditText) editor.findViewById(R.id.edtEditBrewTitle)).setText("Peach kombucha");
        Spinner type = editor.findViewById(R.id.spinEditBrewType);
        Spinner stage = editor.findViewById(R.id.spinEditBrewStage);
        Spinner recipe = editor.findViewById(R.id.spinEditBrewRecipe);
        // Position 1 is picked in each spinner, and the asserts below compare against whatever
        // item sits there, so the test does not depend on the seeded ids.
        type.setSelection(1);
        stage.setSelection(1);
        recipe.setSelection(1);
        // Starting two days ago makes the elapsed time checked below 48 hours, give or take one.
        setDate(editor, R.id.btnEditBrewStartDate, -2);
        // One day without hours is stored as 24 hours, and the ten days on the next line as 240
        // hours.
        setDuration(editor, R.id.btnEditBrewMinFerment, "1", "0");
        setDuration(editor, R.id.btnEditBrewMaxFerment, "10", "0");
        addIngredient(editor, "Tea", "2");
        addIngredient(editor, "Sugar", "3");
        shadowOf(editor).clickMenuItem(R.id.menu_save_brew);

        long brewId = brewTitled("Peach kombucha");
        // A new brew goes up to HomeActivity with no brew id and page 0.
        assertWentUpTo(editor, HomeActivity.class, 0, 0);
        Brew brew = Brew.loadBrew(brewId);
        assertEquals("Peach kombucha", brew.getTitle());
        assertEquals(((BrewType) type.getSelectedItem()).getId(), brew.getTypeId());
        assertEquals(((BrewStage) stage.getSelectedItem()).getId(), brew.getStageId());
        assertEquals(((Recipe) recipe.getSelectedItem()).getRecipeId(), brew.getRecipeId());
        assertEquals(24, brew.getMinFermentHours());
        assertEquals(240, brew.getMaxFermentHours());
        assertEquals(48, brew.getElapsedHours(), 1);
        assertNull(brew.getEndDate());
        // A brew with no end date shows in the current brews list.
        assertEquals(R.id.current_brew_title, homeListShowing("Peach kombucha"));

        // Reopening with the saved id loads the two ingredients added above into the list.
        editor = openEditor(brewId);
        RecyclerView ingredients = editor.findViewById(R.id.rvEditBrewIngredients);
        assertEquals(2, ingredients.getAdapter().getItemCount());
        ((EditText) editor.findViewById(R.id.edtEditBrewTitle)).setText("Peach kombucha, bottled");
        // Ending the brew today moves it to the past brews list, as checked below.
        setDate(editor, R.id.btnEditBrewEndDate, 0);
        shadowOf(editor).clickMenuItem(R.id.menu_save_brew);
        // Saving an existing brew goes up to ViewBrewActivity, carrying its id.
        assertWentUpTo(editor, ViewBrewActivity.class, brewId, 0);
        assertNotNull(Brew.loadBrew(brewId).getEndDate());
        assertEquals(2, Brew.loadIngredients(brewId).size());
        assertEquals(R.id.past_brew_title, homeListShowing("Peach kombucha, bottled"));

        editor = openEditor(brewId);
        shadowOf(editor).clickMenuItem(R.id.menu_delete_brew);
        ShadowLooper.idleMainLooper();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(Brew.loadBrew(brewId));
        shadowOf(editor).clickMenuItem(R.id.menu_delete_brew);
        ShadowLooper.idleMainLooper();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(Brew.loadBrew(brewId));
        assertWentUpTo(editor, HomeActivity.class, 0, 3);
        // 0 means that no view on the home screen shows the title any longer.
        assertEquals(0, homeListShowing("Peach kombucha, bottled"));
    }

    @Test
    public void refusesAnEmptyTitleWithTheErrorToast() {
        Editor editor = openEditor(0);
        ((EditText) editor.findViewById(R.id.edtEditBrewTitle)).setText("   ");
        // Rows are counted before saving, to prove afterwards that the refused save inserted
        // nothing.
        int before;
        try (Cursor c = editor.getContentResolver().query(BrewTable.BrewUri.contentUri, null, null, null, null)) {
            before = c.getCount();
        }
        shadowOf(editor).clickMenuItem(R.id.menu_save_brew);

        // The message is searched for across the toast's whole view, wherever that view places its
        // text.
        View toast = ShadowToast.getLatestToast().getView();
        assertNotEquals(0, idShowing(toast, editor.getString(R.string.edit_brew_correct_fields)));
        assertNotNull(((EditText) editor.findViewById(R.id.edtEditBrewTitle)).getError());
        // A refused save leaves the editor open and never navigates up.
        assertFalse(editor.isFinishing());
        assertNull(editor.up);
        try (Cursor c = editor.getContentResolver().query(BrewTable.BrewUri.contentUri, null, null, null, null)) {
            assertEquals(before, c.getCount());
        }
    }

    /** Each ingredient row of the brew in the table: ingredient id to its fraction. */
    private static java.util.Map<Long, Long> fractionsOf(long brewId) {
        java.util.Map<Long, Long> fractions = new java.util.HashMap<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(BrewIngredientColumns.CONTENT_URI,
                BrewIngredientsTable.DEFAULT_COLUMNS, "brew_id=?", new String[]{Long.toString(brewId)}, null)) {
            while (c.moveToNext()) {
                int fraction = c.getColumnIndex(BrewIngredientColumns.INGREDIENT_QUANTITY_FRACTION);
                fractions.put(c.getLong(c.getColumnIndex(BrewIngredientColumns.INGREDIENT_ID)),
                        c.isNull(fraction) ? null : c.getLong(fraction));
            }
        }
        return fractions;
    }

    @Test
    public void savingABrewKeepsItsIngredientFractionsAndDropsTheRemovedOnes() {
        // The example brew 4 has ingredients in quarters (1/4 cup ...)
        java.util.Map<Long, Long> fractions = fractionsOf(4);
        // Guards the seed data: without a fraction of 4 in the table, the test would not check
        // that fractions survive a save.
        assertTrue(fractions.containsValue(4L));
        Editor editor = openEditor(4);
        RecyclerView list = editor.findViewById(R.id.rvEditBrewIngredients);
        IngredientAdapter adapter = (IngredientAdapter) list.getAdapter();
        assertEquals(fractions.size(), adapter.getItemCount());
        long removed = adapter.getIngredient(0).getIngredientId();
        // The first row's own delete button is clicked; findViewHolderForAdapterPosition needs
        // that row to be laid out, which setup() has done.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.brew_ingredient_delete_button).performClick();
        shadowOf(editor).clickMenuItem(R.id.menu_save_brew);

        // Dropping the removed ingredient from the earlier map must give the table exactly, so
        // every remaining row keeps its fraction, nulls included.
        fractions.remove(removed);
        assertEquals(fractions, fractionsOf(4));
    }

    @Test
    public void durationDialogCountsABlankFieldAsZeroAndHoursPastADay() {
        Editor editor = openEditor(0);
        // A blank day field with 30 hours gives 1 day and 6 hours; on the next line, 1 day with
        // blank hours shows as "1 d" alone.
        setDuration(editor, R.id.btnEditBrewMaxFerment, "", "30");
        setDuration(editor, R.id.btnEditBrewMinFerment, "1", "");
        assertEquals("1 d 6 h", ((TextView) editor.findViewById(R.id.btnEditBrewMaxFerment)).getText().toString());
        assertEquals("1 d", ((TextView) editor.findViewById(R.id.btnEditBrewMinFerment)).getText().toString());
    }
}
