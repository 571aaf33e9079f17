/*
 * Loads a brew into the editor's views by id, or starts a blank one when the id extra is missing,
 * 0 or unknown. Dates and fermentation hours are kept in fields that the date and duration dialogs
 * update through their callbacks. saveBrew reads the views and fields into ContentValues and
 * updates or inserts the brew through the content resolver. It then rewrites the brew's ingredient
 * rows from the adapter and, when notification is checked, sets the brew's alarm. Deletion waits
 * for the confirmation dialog's callback, and both exits pick their destination from fromBrewView
 * and endDate.
 */
package net.telsarel.kombucha;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;
import java.util.Date;

import app.adapter.IngredientAdapter;
import app.billing.BaseActivity;
import app.brew.Brew;
import app.brew.NotifiableBrew;
import app.brew.BrewIngredient;
import app.brew.BrewIngredientsTable.BrewIngredientColumns;
import app.brew.BrewStage;
import app.brew.BrewTable;
import app.brew.BrewType;
import app.brew.Ingredient;
import app.brew.Recipe;
import app.brew.Unit;
import app.ui.DeleteBrewDialogFragment;
import app.ui.DialogSelectIngredientFragment;
import app.ui.DurationDialogFragment;
import app.util.DataUtils;
import app.util.ToastView;
import net.telsarel.kombucha.notifications.BrewAlarmReceiver;
import ui.datetime.DateTimeDialog;

/**
 * Creates a brew (no BREW_ID extra) or edits one: its general data, its recipe and fermentation
 * window, and its ingredients, on the three pages of EditBrewStaticViewPager.
 */
public class EditBrewActivity extends BaseActivity
        implements DurationDialogFragment.OnDurationSelectedListener,
        DeleteBrewDialogFragment.OnDeleteBrewDialogListener,
        DialogSelectIngredientFragment.IngredientSelectedListener {

    /**
     * 0 for a new brew, until it is saved.
     */
    private long brewId;
    /**
     * True when the editor was opened on a saved brew, from the brew's view.
     */
    private boolean fromBrewView;
    /**
     * The start and end dates are shown on the date buttons; endDate stays null while the brew has
     * no end date, which also decides the page that homeIntent opens.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Fermentation window in hours, 0 for a new brew until a duration dialog sets it; saved as is
     * and passed to the alarm.
     */
    private long minFermentHours;
    private long maxFermentHours;

    private EditText titleEdit;
    private EditText descriptionEdit;
    private Spinner typeSpinner;
    private Spinner stageSpinner;
    private Spinner recipeSpinner;
    private Button startDateButton;
    private Button endDateButton;
    private Button minFermentButton;
    private Button maxFermentButton;
    private RatingBar ratingBar;
    private CheckBox notifyCheckBox;
    /**
     * Holds the brew's ingredient list in memory; nothing in it reaches the database until
     * saveBrew rewrites the rows.
     */
    private IngredientAdapter ingredientAdapter;

    @Override
    protected int getLayoutResId() {
        // onCreate looks up its views by id after super.onCreate, so each id used there must exist
        // in this layout.
        return R.layout.brew_editor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default of 0 marks a new brew, so a missing extra and an explicit 0 are treated
        // alike.
        brewId = getIntent().getLongExtra("net.telsarel.kombucha.BREW_ID", 0);

        titleEdit = findViewById(R.id.edtEditBrewTitle);
        descriptionEdit = findViewById(R.id.edtEditBrewDescription);
        typeSpinner = findViewById(R.id.spinEditBrewType);
        stageSpinner = findViewById(R.id.spinEditBrewStage);
        recipeSpinner = findViewById(R.id.spinEditBrewRecipe);
        startDateButton = findViewById(R.id.btnEditBrewStartDate);
        endDateButton = findViewById(R.id.btnEditBrewEndDate);
        minFermentButton = findViewById(R.id.btnEditBrewMinFerment);
        maxFermentButton = findViewById(R.id.btnEditBrewMaxFerment);
        ratingBar = findViewById(R.id.ratingEditBrewRating);
        notifyCheckBox = findViewById(R.id.cbxEditBrewNotify);

        RecyclerView recyclerView = findViewById(R.id.rvEditBrewIngredients);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ingredientAdapter = new IngredientAdapter();
        recyclerView.setAdapter(ingredientAdapter);

        // The type and stage spinners are filled before the brew's ids are selected in them,
        // because selectById searches only the items already present.
        BrewType.populateSpinner(this, typeSpinner);
        BrewStage.populateSpinner(this, stageSpinner);

        // A new brew starts now, with the default recipe
        Date start = new Date();
        long recipeId = 1;
        // A nonzero id whose brew can't be loaded falls into the else branch below.
        Brew brew = brewId != 0 ? Brew.loadBrew(brewId) : null;
        if (brew != null) {
            titleEdit.setText(brew.getTitle());
            descriptionEdit.setText(brew.getDescription());
            selectById(typeSpinner, brew.getTypeId());
            selectById(stageSpinner, brew.getStageId());
            start = brew.getStartDate();
            setEndDate(brew.getEndDate());
            Long rating = brew.getRating();
            // A brew without a rating shows zero stars, which saveBrew turns back into a null
            // rating.
            ratingBar.setRating(rating == null ? 0f : rating.floatValue());
            notifyCheckBox.setChecked(brew.isNotify());
            minFermentHours = brew.getMinFermentHours();
            maxFermentHours = brew.getMaxFermentHours();
            recipeId = brew.getRecipeId();
            ingredientAdapter.setIngredients(Brew.loadIngredients(brewId));
            // Set only here, so a brew first inserted by this editor returns home rather than to
            // its view.
            fromBrewView = true;
        } else {
            // No brew of that id: the editor creates a new one
            brewId = 0;
            // Clearing the end date makes the button show the no-end-date text and keeps
            // homeIntent on its default page.
            setEndDate(null);
        }
        // The start button is filled in both cases, with the current time for a new brew.
        setStartDate(start);
        // Runs only after the hours have been read from the brew, or left at 0 for a new one.
        showDurations();

        // Active recipes, plus the brew's own one even if it is no longer active
        Recipe.populateSpinner(this, recipeSpinner, null, null, false, true, recipeId);
        // When recipeId matches no item, the spinner keeps its default selection.
        selectById(recipeSpinner, recipeId);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Up in the action bar arrives as android.R.id.home and goes through navigateBack.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.brew_editor, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save_brew:
                saveBrew();
                return true;
            case R.id.menu_delete_brew:
                // The brew is deleted only after confirmation, through onDeleteConfirmed.
                new DeleteBrewDialogFragment().show(getSupportFragmentManager(), "DeleteBrew");
                return true;
            case android.R.id.home:
                navigateBack();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveBrew() {
        // The keyboard is hidden even when validation below fails.
        DataUtils.hideKeyboard(this);

        // A title of only spaces trims to empty and blocks the save, leaving the editor open with
        // an error on the field.
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            titleEdit.setError(getString(R.string.edit_brew_title_required));
            ToastView.create(this, getString(R.string.edit_brew_correct_fields), Toast.LENGTH_LONG, R.style.errorToast).show();
            return;
        }

        // The rating is cast to long, so 3.5 stars would be stored as 3.
        ContentValues values = new ContentValues();
        values.put(BrewTable.COLUMN_TITLE, title);
        values.put(BrewTable.COLUMN_DESCRIPTION, descriptionEdit.getText().toString().trim());
        // Each spinner's selected item becomes its id through idOf, which decides by the item's
        // type.
        values.put(BrewTable.COLUMN_BREWING_TYPE_ID, idOf(typeSpinner.getSelectedItem()));
        values.put(BrewTable.COLUMN_BREWING_STAGE_ID, idOf(stageSpinner.getSelectedItem()));
        values.put(BrewTable.COLUMN_RECIPE_ID, idOf(recipeSpinner.getSelectedItem()));
        values.put(BrewTable.COLUMN_START_DATE, DataUtils.dateToLong(startDate));
        values.put(BrewTable.COLUMN_END_DATE, DataUtils.dateToLong(endDate));
        // No star is stored as no rating
        values.put(BrewTable.COLUMN_RATING, ratingBar.getRating() == 0f ? null : (long) ratingBar.getRating());
        values.put(BrewTable.COLUMN_NOTIFY, notifyCheckBox.isChecked() ? 1 : 0);
        values.put(BrewTable.COLUMN_MIN_FERMENT_HOURS, minFermentHours);
        values.put(BrewTable.COLUMN_MAX_FERMENT_HOURS, maxFermentHours);

        String message;
        // An existing brew is updated through the collection URI with an _id selection, which the
        // provider passes to the table unchanged; the toast says updated even if no row matched.
        if (brewId != 0) {
            getContentResolver().update(BrewTable.BrewUri.contentUri, values, "_id=?",
                    new String[]{String.valueOf(brewId)});
            message = getString(R.string.edit_brew_updated);
        } else {
            // The provider answers with the collection URI plus the new row id, or null when the
            // insert fails.
            Uri brewUri = getContentResolver().insert(BrewTable.BrewUri.contentUri, values);
            // The new id is the last path segment of the returned URI; 0 when the insert failed.
            brewId = (brewUri != null && brewUri.getLastPathSegment() != null)
                    ? Long.parseLong(brewUri.getLastPathSegment()) : 0;
            // A failed insert leaves brewId at 0, so the ingredient rows and alarm below are
            // skipped, but the editor still closes.
            message = getString(brewId != 0 ? R.string.edit_brew_created : R.string.edit_brew_not_inserted);
        }

        if (brewId != 0) {
            // The brew's ingredient rows are written again from the list shown
            String[] brewArgs = {String.valueOf(brewId)};
            // Deleting first makes removed ingredients disappear; an empty list leaves the brew
            // with no ingredient rows.
            getContentResolver().delete(BrewIngredientColumns.CONTENT_URI, BrewIngredientColumns.BREW_ID + "=?", brewArgs);
            for (int i = 0; i < ingredientAdapter.getItemCount(); i++) {
                BrewIngredient ingredient = ingredientAdapter.getIngredient(i);
                ContentValues row = new ContentValues();
                row.put(BrewIngredientColumns.BREW_ID, brewId);
                row.put(BrewIngredientColumns.INGREDIENT_ID, ingredient.getIngredientId());
                row.put(BrewIngredientColumns.INGREDIENT_QUANTITY, ingredient.getQuantity());
                row.put(BrewIngredientColumns.INGREDIENT_QUANTITY_FRACTION, ingredient.getQuantityFraction());
                row.put(BrewIngredientColumns.INGREDIENT_UNIT, ingredient.getUnitId());
                getContentResolver().insert(BrewIngredientColumns.CONTENT_URI, row);
            }

            // A flagged brew gets its notification when its fermentation window opens
            if (notifyCheckBox.isChecked()) {
                // schedule sets no alarm when the brew has no fermentation window; its pending
                // intent uses the brew id as request code with FLAG_UPDATE_CURRENT, so saving
                // again replaces the earlier alarm.
                BrewAlarmReceiver.schedule(this,
                        new NotifiableBrew(brewId, title, startDate.getTime(), minFermentHours, maxFermentHours));
            }
        }

        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        // After a save the destination depends on fromBrewView, not on whether the brew was new.
        navigateBack();
    }

    @Override
    public void onDeleteConfirmed(DialogFragment frag) {
        // For a brew never saved, nothing is deleted and no toast is shown, but the editor still
        // returns home.
        if (brewId != 0) {
            getContentResolver().delete(BrewTable.BrewUri.contentUri, "_id=?",
                    new String[]{String.valueOf(brewId)});
            Toast.makeText(getApplicationContext(), getString(R.string.edit_brew_deleted), Toast.LENGTH_SHORT).show();
        }
        // Goes home rather than to the brew's view, since the brew is gone; homeIntent picks the
        // past brews page when the brew had an end date.
        NavUtils.navigateUpTo(this, homeIntent());
    }

    @Override
    public void onDeleteCancelled(DialogFragment frag) {
        // Only a message; the editor stays open with its edits intact.
        Snackbar.make(findViewById(android.R.id.content),
                getString(R.string.edit_brew_deletion_canceled),
                Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Returns to the brew's view when the editor was opened from it, otherwise home. Up only finds
     * an activity that is in the task: a new brew is started from home, not from a brew's view.
     */
    private void navigateBack() {
        Intent intent = homeIntent();
        if (fromBrewView) {
            intent = new Intent(this, ViewBrewActivity.class);
            // The brew's view is reopened on the id the editor worked on.
            intent.putExtra("net.telsarel.kombucha.BREW_ID", brewId);
        }
        NavUtils.navigateUpTo(this, intent);
    }

    private Intent homeIntent() {
        Intent intent = new Intent(this, HomeActivity.class);
        // An ended brew is on the past brews tab
        if (endDate != null) {
            intent.putExtra("net.telsarel.kombucha.ACTIVITY_PAGE", 3);
        }
        return intent;
    }

    public void editBrewStartDateClicked(View view) {
        // The lambda reads the dialog's chosen time only when OK is pressed; the neutral button
        // leaves startDate unchanged.
        final DateTimeDialog dialog = newDateDialog(R.string.edit_brew_start_date, startDate);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
                (d, which) -> setStartDate(dialog.getDateTime()));
        dialog.show();
    }

    public void editBrewEndDateClicked(View view) {
        // Unlike the start date, the end date can be cleared with the negative button, which sets
        // it back to null.
        final DateTimeDialog dialog = newDateDialog(R.string.edit_brew_end_date, endDate);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
                (d, which) -> setEndDate(dialog.getDateTime()));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.edit_brew_clear),
                (d, which) -> setEndDate(null));
        dialog.show();
    }

    private DateTimeDialog newDateDialog(int titleId, Date date) {
        // A null date, such as a missing end date, opens the dialog on the current time.
        final Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        DateTimeDialog dialog = new DateTimeDialog(this, getString(titleId), c);
        // The neutral button only closes the dialog.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.cancel), (d, which) -> { });
        return dialog;
    }

    private void setStartDate(Date date) {
        startDate = date;
        // Neither setter checks the start against the end date; each only stores and shows its
        // value.
        startDateButton.setText(DataUtils.dateTimeFormat.format(date));
    }

    private void setEndDate(Date date) {
        endDate = date;
        endDateButton.setText(date == null ? getString(R.string.edit_brew_no_end_date) : DataUtils.dateTimeFormat.format(date));
    }

    public void editBrewDurationClicked(View view) {
        // Both duration buttons share this handler; the clicked view's id picks the current value
        // and goes to the dialog, so onDurationSelected can tell which field to set.
        long hours = view.getId() == R.id.btnEditBrewMinFerment ? minFermentHours : maxFermentHours;
        DurationDialogFragment.factory.newInstance(view.getId(), hours)
                .show(getSupportFragmentManager(), "fragment_select_duration");
    }

    @Override
    public void onDurationSelected(long hours, int buttonId) {
        // Any button id other than the minimum's sets the maximum.
        if (buttonId == R.id.btnEditBrewMinFerment) {
            minFermentHours = hours;
        } else {
            maxFermentHours = hours;
        }
        showDurations();
    }

    private void showDurations() {
        minFermentButton.setText(DataUtils.formatAge(this, minFermentHours));
        maxFermentButton.setText(DataUtils.formatAge(this, maxFermentHours));
    }

    public void editBrewAddIngredientClicked(View view) {
        new DialogSelectIngredientFragment().show(getSupportFragmentManager(), "fragment_select_ingredient_brew");
    }

    @Override
    public void onIngredientSelected(Ingredient ingredient, double quantity, Long quantityFraction, Unit unit) {
        // Only the ids and quantities are saved; the titles are copied for the list's display.
        BrewIngredient brewIngredient = new BrewIngredient(ingredient.getIngredientId(), quantity, quantityFraction, unit.getId());
        brewIngredient.setTitle(ingredient.getTitle());
        brewIngredient.setDescription(ingredient.getDescription());
        brewIngredient.setUnitTitle(unit.getTitle());
        // The ingredient is added to the list only; its row is written when the brew is saved.
        ingredientAdapter.addIngredient(brewIngredient);
    }

    /**
     * The id of a type, stage or recipe shown by the spinners.
     */
    private static long idOf(Object item) {
        if (item instanceof BrewType) {
            return ((BrewType) item).getId();
        }
        if (item instanceof BrewStage) {
            return ((BrewStage) item).getId();
        }
        // Any other item is cast to Recipe, so an item of another type throws ClassCastException.
        return ((Recipe) item).getRecipeId();
    }

    private static void selectById(Spinner spinner, long id) {
        // The first item with the id is selected; with no match the selection is left unchanged.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (idOf(spinner.getItemAtPosition(i)) == id) {
                spinner.setSelection(i);
                break;
            }
        }
    }
}
