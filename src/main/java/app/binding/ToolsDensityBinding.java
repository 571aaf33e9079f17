/*
 * Binds the density unit-conversion tool under a ConstraintLayout. It exposes one input for the
 * original density, from-units and to-units spinners, a LinearLayout bound to
 * llToolsDensityConverted, the converted-value TextView and three captions. inflate builds the
 * tree from fragment_tools_density and passes it to bind. bind looks up the eight children by id
 * in a fixed order and throws on the first absent one, so every field of a returned binding is
 * set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import net.telsarel.kombucha.R;

public final class ToolsDensityBinding {
    private final ConstraintLayout rootView;

    public final EditText originalDensityInput;

    /**
     * A child LinearLayout, not the root; bind requires it to be present just like the widgets.
     */
    public final LinearLayout convertedDensityContainer;

    public final Spinner fromUnitsSpinner;

    public final Spinner toUnitsSpinner;

    public final TextView convertedDensityValue;

    public final TextView convertedDensityLabel;

    public final TextView originalDensityLabel;

    /**
     * Named for a final density but bound to txtToolsFinalDensity, the same id constant that
     * ToolsAbvBinding uses for its final density caption.
     */
    public final TextView finalDensityLabel;

    /**
     * Takes the views in bind's lookup order. The three TextView parameters share a type, so their
     * order alone decides which field gets which id.
     */
    private ToolsDensityBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText originalDensityInput,
            @NonNull LinearLayout convertedDensityContainer, @NonNull Spinner fromUnitsSpinner,
            @NonNull Spinner toUnitsSpinner, @NonNull TextView convertedDensityValue,
            @NonNull TextView convertedDensityLabel, @NonNull TextView originalDensityLabel,
            @NonNull TextView finalDensityLabel) {
        this.rootView = rootView;
        this.originalDensityInput = originalDensityInput;
        this.convertedDensityContainer = convertedDensityContainer;
        this.fromUnitsSpinner = fromUnitsSpinner;
        this.toUnitsSpinner = toUnitsSpinner;
        this.convertedDensityValue = convertedDensityValue;
        this.convertedDensityLabel = convertedDensityLabel;
        this.originalDensityLabel = originalDensityLabel;
        this.finalDensityLabel = finalDensityLabel;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolsDensityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches by hand only when asked; parent must be non-null if
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_tools_density, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolsDensityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.edtToolsDensityOriginal;
            EditText edtToolsDensityOriginal = ViewBindings.findChildViewById(rootView, id);
            if (edtToolsDensityOriginal == null) {
                break missingId;
            }

            id = R.id.llToolsDensityConverted;
            LinearLayout llToolsDensityConverted = ViewBindings.findChildViewById(rootView, id);
            if (llToolsDensityConverted == null) {
                break missingId;
            }

            id = R.id.spinToolsDensityFromUnits;
            Spinner spinToolsDensityFromUnits = ViewBindings.findChildViewById(rootView, id);
            if (spinToolsDensityFromUnits == null) {
                break missingId;
            }

            id = R.id.spinToolsDensityToUnits;
            Spinner spinToolsDensityToUnits = ViewBindings.findChildViewById(rootView, id);
            if (spinToolsDensityToUnits == null) {
                break missingId;
            }

            id = R.id.tvToolsDensityConverted;
            TextView tvToolsDensityConverted = ViewBindings.findChildViewById(rootView, id);
            if (tvToolsDensityConverted == null) {
                break missingId;
            }

            id = R.id.txtToolsDensityConverted;
            TextView txtToolsDensityConverted = ViewBindings.findChildViewById(rootView, id);
            if (txtToolsDensityConverted == null) {
                break missingId;
            }

            // This id is written in snake_case, txt_tools_density_original, while its neighbours
            // use camelCase; a layout edit must keep that exact spelling or this lookup fails.
            id = R.id.txt_tools_density_original;
            TextView txtToolsDensityOriginal = ViewBindings.findChildViewById(rootView, id);
            if (txtToolsDensityOriginal == null) {
                break missingId;
            }

            id = R.id.txtToolsFinalDensity;
            TextView txtToolsFinalDensity = ViewBindings.findChildViewById(rootView, id);
            if (txtToolsFinalDensity == null) {
                break missingId;
            }

            // The root cast to ConstraintLayout happens only after all eight lookups succeed.
            return new ToolsDensityBinding((ConstraintLayout) rootView, edtToolsDensityOriginal,
                    llToolsDensityConverted, spinToolsDensityFromUnits, spinToolsDensityToUnits,
                    tvToolsDensityConverted, txtToolsDensityConverted, txtToolsDensityOriginal,
                    txtToolsFinalDensity);
        }
        // Builds the error from the id that failed, not from the last id in the list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
