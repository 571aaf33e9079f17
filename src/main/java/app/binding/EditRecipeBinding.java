/*
 * Wraps the recipe-editing screen's view tree, rooted in a ScrollView, and exposes its nineteen
 * child widgets as public final fields, so callers can read and fill the form without repeated
 * lookups. The static bind is the only way to build it. bind looks up each child by resource id in
 * a fixed order, stops at the first one it cannot find and throws with that id's resource name.
 * When every lookup succeeds, bind passes all the views to the private constructor in one
 * positional call, so a returned binding never holds a null widget reference.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import net.telsarel.kombucha.R;

public final class EditRecipeBinding {
    /**
     * The view that bind received, held as the ScrollView it was cast to.
     */
    private final ScrollView rootView;

    public final CheckBox activeCheckBox;

    public final EditText descriptionInput;

    public final EditText maxHoursInput;

    public final EditText minHoursInput;

    public final EditText quantityInput;

    public final EditText titleInput;

    public final RatingBar ratingBar;

    public final Spinner quantityUnitSpinner;

    public final Spinner stageSpinner;

    public final Spinner typeSpinner;

    /**
     * Bound to R.id.textView4 rather than to a descriptively named id, so renaming this field does
     * not change which layout id it reads.
     */
    public final TextView headerLabel;

    /**
     * This and the label fields below come from the txt_recipe_* ids. The input widgets above come
     * from the cbx, edt, rating and spinner ids.
     */
    public final TextView activeLabel;

    public final TextView descriptionLabel;

    public final TextView maxHoursLabel;

    public final TextView minHoursLabel;

    public final TextView quantityLabel;

    public final TextView stageLabel;

    public final TextView typeLabel;

    public final TextView unitLabel;

    /**
     * Takes every view by position. Several parameters share a type (five EditTexts, three
     * Spinners, nine TextViews), so swapping two arguments in bind would still compile but wire a
     * field to the wrong widget.
     */
    private EditRecipeBinding(@NonNull ScrollView rootView, @NonNull CheckBox activeCheckBox,
            @NonNull EditText descriptionInput, @NonNull EditText maxHoursInput,
            @NonNull EditText minHoursInput, @NonNull EditText quantityInput,
            @NonNull EditText titleInput, @NonNull RatingBar ratingBar,
            @NonNull Spinner quantityUnitSpinner, @NonNull Spinner stageSpinner,
            @NonNull Spinner typeSpinner, @NonNull TextView headerLabel,
            @NonNull TextView activeLabel, @NonNull TextView descriptionLabel,
            @NonNull TextView maxHoursLabel, @NonNull TextView minHoursLabel,
            @NonNull TextView quantityLabel, @NonNull TextView stageLabel,
            @NonNull TextView typeLabel, @NonNull TextView unitLabel) {
        this.rootView = rootView;
        this.activeCheckBox = activeCheckBox;
        this.descriptionInput = descriptionInput;
        this.maxHoursInput = maxHoursInput;
        this.minHoursInput = minHoursInput;
        this.quantityInput = quantityInput;
        this.titleInput = titleInput;
        this.ratingBar = ratingBar;
        this.quantityUnitSpinner = quantityUnitSpinner;
        this.stageSpinner = stageSpinner;
        this.typeSpinner = typeSpinner;
        this.headerLabel = headerLabel;
        this.activeLabel = activeLabel;
        this.descriptionLabel = descriptionLabel;
        this.maxHoursLabel = maxHoursLabel;
        this.minHoursLabel = minHoursLabel;
        this.quantityLabel = quantityLabel;
        this.stageLabel = stageLabel;
        this.typeLabel = typeLabel;
        this.unitLabel = unitLabel;
    }

    /**
     * Finds each required child under rootView with ViewBindings.findChildViewById, which searches
     * the root's descendants rather than the root itself, and succeeds only if all nineteen are
     * present. The root must itself be a ScrollView because the last step casts it; any other root
     * type fails with ClassCastException, and only after every lookup has passed.
     */
    @NonNull
    public static EditRecipeBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it still names the first view
        // that was not found.
        int id;
        // A labeled block serves as the single failure exit: any failed lookup breaks out to the
        // error code after the block, while success returns from inside it.
        missingId: {
            id = R.id.cbxEditRecipeActive;
            CheckBox cbxEditRecipeActive = ViewBindings.findChildViewById(rootView, id);
            // A null result means no descendant of rootView carries this id; the remaining lookups
            // are skipped.
            if (cbxEditRecipeActive == null) {
                break missingId;
            }

            id = R.id.edtEditRecipeDescription;
            EditText edtEditRecipeDescription = ViewBindings.findChildViewById(rootView, id);
            if (edtEditRecipeDescription == null) {
                break missingId;
            }

            id = R.id.edtEditRecipeMaxHours;
            EditText edtEditRecipeMaxHours = ViewBindings.findChildViewById(rootView, id);
            if (edtEditRecipeMaxHours == null) {
                break missingId;
            }

            id = R.id.edtEditRecipeMinHours;
            EditText edtEditRecipeMinHours = ViewBindings.findChildViewById(rootView, id);
            if (edtEditRecipeMinHours == null) {
                break missingId;
            }

            id = R.id.edtEditRecipeQuantity;
            EditText edtEditRecipeQuantity = ViewBindings.findChildViewById(rootView, id);
            if (edtEditRecipeQuantity == null) {
                break missingId;
            }

            id = R.id.edtEditRecipeTitle;
            EditText edtEditRecipeTitle = ViewBindings.findChildViewById(rootView, id);
            if (edtEditRecipeTitle == null) {
                break missingId;
            }

            // The one RatingBar in the form; it fills the ratingBar field.
            id = R.id.ratingEditRecipeRating;
            RatingBar ratingEditRecipeRating = ViewBindings.findChildViewById(rootView, id);
            if (ratingEditRecipeRating == null) {
                break missingId;
            }

            id = R.id.spinnerEditRecipeQuantityUnit;
            Spinner spinnerEditRecipeQuantityUnit = ViewBindings.findChildViewById(rootView, id);
            if (spinnerEditRecipeQuantityUnit == null) {
                break missingId;
            }

            id = R.id.spinnerEditRecipeStage;
            Spinner spinnerEditRecipeStage = ViewBindings.findChildViewById(rootView, id);
            if (spinnerEditRecipeStage == null) {
                break missingId;
            }

            id = R.id.spinnerEditRecipeType;
            Spinner spinnerEditRecipeType = ViewBindings.findChildViewById(rootView, id);
            if (spinnerEditRecipeType == null) {
                break missingId;
            }

            // The view found under textView4 becomes headerLabel in the constructor call below.
            id = R.id.textView4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.id.txt_recipe_active;
            TextView txtRecipeActive = ViewBindings.findChildViewById(rootView, id);
            if (txtRecipeActive == null) {
                break missingId;
            }

            id = R.id.txt_recipe_description;
            TextView txtRecipeDescription = ViewBindings.findChildViewById(rootView, id);
            if (txtRecipeDescription == null) {
                break missingId;
            }

            id = R.id.txt_recipe_max_hours;
            TextView txtRecipeMaxHours = ViewBindings.findChildViewById(rootView, id);
            if (txtRecipeMaxHours == null) {
                break missingId;
            }

            id = R.id.txt_recipe_min_hours;
            TextView txtRecipeMinHours = ViewBindings.findChildViewById(rootView, id);
            if (txtRecipeMinHours == null) {
                break missingId;
            }

            id = R.id.txt_recipe_quantity;
            TextView txtRecipeQuantity = ViewBindings.findChildViewById(rootView, id);
            if (txtRecipeQuantity == null) {
                break missingId;
            }

            id = R.id.txt_recipe_stage;
            TextView txtRecipeStage = ViewBindings.findChildViewById(rootView, id);
            if (txtRecipeStage == null) {
                break missingId;
            }

            id = R.id.txt_recipe_type;
            TextView txtRecipeType = ViewBindings.findChildViewById(rootView, id);
            if (txtRecipeType == null) {
                break missingId;
            }

            id = R.id.txt_recipe_unit;
            TextView txtRecipeUnit = ViewBindings.findChildViewById(rootView, id);
            if (txtRecipeUnit == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter list one for one. For example,
            // edtEditRecipeTitle is the seventh argument counting the root and fills titleInput,
            // the seventh parameter.
            return new EditRecipeBinding((ScrollView) rootView, cbxEditRecipeActive,
                    edtEditRecipeDescription, edtEditRecipeMaxHours, edtEditRecipeMinHours,
                    edtEditRecipeQuantity, edtEditRecipeTitle, ratingEditRecipeRating,
                    spinnerEditRecipeQuantityUnit, spinnerEditRecipeStage, spinnerEditRecipeType,
                    textView4, txtRecipeActive, txtRecipeDescription, txtRecipeMaxHours,
                    txtRecipeMinHours, txtRecipeQuantity, txtRecipeStage, txtRecipeType,
                    txtRecipeUnit);
        }
        // Reached only through a break, so id is the lookup that failed. getResourceName turns it
        // into the package:type/entry form used in the message, and it throws
        // Resources.NotFoundException if the id matches no resource.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the absent view as a NullPointerException whose message ends with that resource
        // name; a layout lacking txt_recipe_unit, for instance, fails here with that id named.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
