/*
 * Lets the user pick an ingredient by category, enter a quantity and choose a unit, then hands the
 * choice to the host activity. onAttach requires the host to implement IngredientSelectedListener
 * and keeps it until onDetach. onCreateDialog fills the unit spinner and loads the category
 * spinner from the content provider. Each category selection reloads the ingredient spinner with
 * that category's ingredients. The Add button is rewired once the dialog is shown, so invalid
 * input keeps the dialog open and only a complete, parsable entry reaches the listener and closes
 * it.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.brew.Ingredient;
import app.brew.IngredientCategoryTable;
import app.brew.IngredientDatabase;
import app.brew.Unit;
import app.util.DataUtils;

import net.telsarel.kombucha.R;

public class DialogSelectIngredientFragment extends DialogFragment {

    /**
     * The host activity, cast in onAttach, which receives each confirmed selection.
     */
    private IngredientSelectedListener listener;

    private Spinner ingredientSpinner;
    private Spinner categorySpinner;
    private Spinner unitSpinner;

    /**
     * Kept from onCreateDialog for the content resolver queries in loadCategories and
     * loadIngredients.
     */
    private Activity activity;

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        activity = getActivity();

        if (activity == null) {
            throw new RuntimeException("Activity is null in DialogSelectIngredientFragment.onCreateDialog");
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent, because the AlertDialog supplies the container through setView.
        final View view = inflater.inflate(R.layout.dialog_select_ingredient, null);

        categorySpinner = view.findViewById(R.id.spinnerIngredientCategory);
        ingredientSpinner = view.findViewById(R.id.spinnerIngredient);
        unitSpinner = view.findViewById(R.id.spinnerIngredientUnit);


        Unit.populateSpinner(activity, unitSpinner);
        // Categories load before the listener below is set. The spinner reports its initial
        // selection once it is laid out, and that starts the first ingredient load.
        loadCategories();

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view1, int position, long id) {
                // For a SimpleCursorAdapter, the selected item id is the row's _id, which becomes
                // the category filter for the ingredient query.
                long categoryId = parent.getSelectedItemId();
                onCategorySelected(DialogSelectIngredientFragment.this, categoryId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.ingredient_picker_choose_ingredient))
                .setView(view)
                .setPositiveButton(R.string.add, null)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogSelectIngredientFragment.this.getDialog().cancel();
                    }
                })
                .create();

        dialog.setOnShowListener(di -> DialogSelectIngredientFragment.this.onDialogShow(dialog, view, di));

        return dialog;
    }

    private void onDialogShow(AlertDialog dialog, View view, DialogInterface di) {
        // The button exists only after the dialog is shown. Replacing its click listener here
        // removes the automatic dismiss, so a failed check leaves the dialog open.
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener((btn) -> DialogSelectIngredientFragment.this.onAddClicked(view, dialog, btn));
    }

    private void onAddClicked(View view, AlertDialog dialog, View btn) {
        EditText quantity = view.findViewById(R.id.quantity);
        String sQuantity = quantity.getText().toString();
        Double dQuantity = DataUtils.parseLocalDouble(sQuantity);

        // Checks run in this order: blank quantity, then unparsable number, then missing
        // ingredient or unit. For example, an empty field gets the required error even though
        // parsing also returned null.
        if (TextUtils.isEmpty(sQuantity.trim())) {
            quantity.setError(getString(R.string.ingredient_picker_quantity_required));
        } else if (dQuantity == null) {
            quantity.setError(getString(R.string.ingredient_picker_invalid_number));
        } else if (ingredientSpinner.getSelectedItem() == null || unitSpinner.getSelectedItem() == null) {
            Toast toast = Toast.makeText(getContext(), getString(R.string.ingredient_picker_ingredient_unit_missing), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // The ingredient spinner's selected item is its cursor, positioned on the chosen row,
            // and the Ingredient is read from it.
            Ingredient ingredient = Ingredient.fromCursor((Cursor) ingredientSpinner.getSelectedItem());
            Unit unit = (Unit) unitSpinner.getSelectedItem();
            // quantityFraction is always null from this dialog. The listener is set in onAttach and
            // cleared in onDetach.
            listener.onIngredientSelected(ingredient, dQuantity, null, unit);
            dialog.dismiss();
        }
    }

    private void loadCategories() {
        // Reads all columns for every category, sorted by title. The cursor is handed to the
        // adapter that displays it.
        Cursor cursor = activity.getContentResolver().query(IngredientCategoryTable.IngredientCategoryContract.contentUri, null, null, null,
                "ingredient_cat_title");

        SimpleCursorAdapter adapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_spinner_item, cursor,
                new String[]{"ingredient_cat_title"},
                new int[]{android.R.id.text1});


        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(adapter);
        categorySpinner.setSelection(0);
    }

    private void loadIngredients(long categoryId) {


        // Each category change runs a new query and replaces the ingredient adapter, filtered by
        // ingredient_category_id and sorted by title.
        Cursor cursor = activity.getContentResolver()
                .query(IngredientDatabase.IngredientContract.CONTENT_URI, null, "ingredient_category_id=?",
                        new String[]{Long.toString(categoryId)}, "ingredient_title");

        SimpleCursorAdapter adapter = new SimpleCursorAdapter(getActivity(), R.layout.spinner_title_desc_item, cursor,
                new String[]{"ingredient_title", "ingredient_description"},
                new int[]{R.id.spin_title, R.id.spin_description});

        adapter.setDropDownViewResource(R.layout.spinner_title_desc_dropdown_item);
        ingredientSpinner.setAdapter(adapter);
        ingredientSpinner.setSelection(0);
    }


    /**
     * A static bridge that lets the anonymous category listener reach the private loadIngredients.
     */
    static void onCategorySelected(DialogSelectIngredientFragment dlg, long categoryId) {
        dlg.loadIngredients(categoryId);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // A host that does not implement the listener interface makes attaching fail with an
        // exception.
        if (!(context instanceof IngredientSelectedListener)) {
            throw new RuntimeException(context.toString() + " must implement onSelectedIngredient");
        }

        this.listener = (IngredientSelectedListener) context;
    }

    public interface IngredientSelectedListener {
        void onIngredientSelected(Ingredient ingredient, double quantity, Long quantityFraction, Unit unit);
    }

}
