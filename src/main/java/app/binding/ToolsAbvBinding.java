/*
 * Binds the ABV tool layout: initial and final density inputs, a units spinner for each, a result
 * TextView and three caption TextViews under a ConstraintLayout root. inflate builds the view tree
 * from fragment_tools_abv and hands it to bind. bind resolves the eight children in a fixed order
 * and throws on the first one missing, so a returned binding always has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import net.telsarel.kombucha.R;

public final class ToolsAbvBinding {
    private final ConstraintLayout rootView;

    public final EditText finalDensityInput;

    public final EditText initialDensityInput;

    public final Spinner finalUnitsSpinner;

    public final Spinner initialUnitsSpinner;

    /**
     * The value display, bound to tvToolsABV. abvLabel below is bound to txtToolsABV, so only the
     * tv and txt prefixes tell the two apart.
     */
    public final TextView abvValue;

    public final TextView abvLabel;

    /**
     * Bound to txtToolsFinalDensity, an id that ToolsDensityBinding also looks up in its own
     * layout. Android ids are app-wide constants, so both classes resolve the same value in
     * different trees.
     */
    public final TextView finalDensityLabel;

    public final TextView initialDensityLabel;

    /**
     * Parameters come in type groups (two EditTexts, two Spinners, four TextViews), and within
     * each group final comes before initial, matching the order in which bind passes them.
     */
    private ToolsAbvBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText finalDensityInput, @NonNull EditText initialDensityInput,
            @NonNull Spinner finalUnitsSpinner, @NonNull Spinner initialUnitsSpinner,
            @NonNull TextView abvValue, @NonNull TextView abvLabel,
            @NonNull TextView finalDensityLabel, @NonNull TextView initialDensityLabel) {
        this.rootView = rootView;
        this.finalDensityInput = finalDensityInput;
        this.initialDensityInput = initialDensityInput;
        this.finalUnitsSpinner = finalUnitsSpinner;
        this.initialUnitsSpinner = initialUnitsSpinner;
        this.abvValue = abvValue;
        this.abvLabel = abvLabel;
        this.finalDensityLabel = finalDensityLabel;
        this.initialDensityLabel = initialDensityLabel;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolsAbvBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the view afterwards only when asked. parent may be
        // null only when attachToParent is false, since addView is called on it otherwise.
        View root = inflater.inflate(R.layout.fragment_tools_abv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolsAbvBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.edtToolsFinalDensity;
            EditText edtToolsFinalDensity = ViewBindings.findChildViewById(rootView, id);
            if (edtToolsFinalDensity == null) {
                break missingId;
            }

            id = R.id.edtToolsInitialDensity;
            EditText edtToolsInitialDensity = ViewBindings.findChildViewById(rootView, id);
            if (edtToolsInitialDensity == null) {
                break missingId;
            }

            id = R.id.spinToolsFinalUnits;
            Spinner spinToolsFinalUnits = ViewBindings.findChildViewById(rootView, id);
            if (spinToolsFinalUnits == null) {
                break missingId;
            }

            id = R.id.spinToolsInitialUnits;
            Spinner spinToolsInitialUnits = ViewBindings.findChildViewById(rootView, id);
            if (spinToolsInitialUnits == null) {
                break missingId;
            }

            id = R.id.tvToolsABV;
            TextView tvToolsABV = ViewBindings.findChildViewById(rootView, id);
            if (tvToolsABV == null) {
                break missingId;
            }

            id = R.id.txtToolsABV;
            TextView txtToolsABV = ViewBindings.findChildViewById(rootView, id);
            if (txtToolsABV == null) {
                break missingId;
            }

            id = R.id.txtToolsFinalDensity;
            TextView txtToolsFinalDensity = ViewBindings.findChildViewById(rootView, id);
            if (txtToolsFinalDensity == null) {
                break missingId;
            }

            id = R.id.txtToolsInitialDensity;
            TextView txtToolsInitialDensity = ViewBindings.findChildViewById(rootView, id);
            if (txtToolsInitialDensity == null) {
                break missingId;
            }

            // Casting here requires a ConstraintLayout root; the cast runs only after all eight
            // lookups succeeded.
            return new ToolsAbvBinding((ConstraintLayout) rootView, edtToolsFinalDensity,
                    edtToolsInitialDensity, spinToolsFinalUnits, spinToolsInitialUnits, tvToolsABV,
                    txtToolsABV, txtToolsFinalDensity, txtToolsInitialDensity);
        }
        // id still holds the lookup that broke out of the block, so the message names the first
        // absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
