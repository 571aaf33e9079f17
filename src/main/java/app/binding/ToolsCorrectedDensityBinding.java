/*
 * Binds the density-correction tool: three numeric inputs (calibration temperature, density to
 * correct, measurement temperature), a units spinner for each, a TextView for the corrected result
 * and four captions, all under a ConstraintLayout. inflate builds the tree from
 * fragment_tools_corrected_density and delegates to bind. bind resolves the eleven children in
 * alphabetical order of their ids and throws on the first one it cannot find. Each group of
 * inputs, spinners and labels keeps the same calibration, density, measurement order from lookup
 * to constructor.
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

public final class ToolsCorrectedDensityBinding {
    private final ConstraintLayout rootView;

    public final EditText calibrationTemperatureInput;

    public final EditText densityToCorrectInput;

    public final EditText measurementTemperatureInput;

    /**
     * Spinner fields drop the Spinner suffix; each is paired by name with the input of the same
     * prefix, e.g. calibrationTemperatureUnits with calibrationTemperatureInput.
     */
    public final Spinner calibrationTemperatureUnits;

    public final Spinner densityToCorrectUnits;

    public final Spinner measurementTemperatureUnits;

    /**
     * Bound to tvToolsDensityCorrected. correctedDensityLabel below comes from
     * txtToolsDensityCorrected, so only the prefix separates the result view from its caption.
     */
    public final TextView correctedDensityValue;

    public final TextView calibrationTemperatureLabel;

    public final TextView correctedDensityLabel;

    public final TextView densityToCorrectLabel;

    public final TextView measurementTemperatureLabel;

    /**
     * Eleven views follow the root in three same-typed runs. Within the TextView run the value
     * comes before the four labels, mirroring the order in which bind looks them up; swapping any
     * two of the same type would compile silently.
     */
    private ToolsCorrectedDensityBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText calibrationTemperatureInput, @NonNull EditText densityToCorrectInput,
            @NonNull EditText measurementTemperatureInput,
            @NonNull Spinner calibrationTemperatureUnits, @NonNull Spinner densityToCorrectUnits,
            @NonNull Spinner measurementTemperatureUnits, @NonNull TextView correctedDensityValue,
            @NonNull TextView calibrationTemperatureLabel, @NonNull TextView correctedDensityLabel,
            @NonNull TextView densityToCorrectLabel, @NonNull TextView measurementTemperatureLabel) {
        this.rootView = rootView;
        this.calibrationTemperatureInput = calibrationTemperatureInput;
        this.densityToCorrectInput = densityToCorrectInput;
        this.measurementTemperatureInput = measurementTemperatureInput;
        this.calibrationTemperatureUnits = calibrationTemperatureUnits;
        this.densityToCorrectUnits = densityToCorrectUnits;
        this.measurementTemperatureUnits = measurementTemperatureUnits;
        this.correctedDensityValue = correctedDensityValue;
        this.calibrationTemperatureLabel = calibrationTemperatureLabel;
        this.correctedDensityLabel = correctedDensityLabel;
        this.densityToCorrectLabel = densityToCorrectLabel;
        this.measurementTemperatureLabel = measurementTemperatureLabel;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolsCorrectedDensityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and calls addView only when attachToParent is true, which then
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_tools_corrected_density, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolsCorrectedDensityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.edtToolsCalibrationTemperature;
            EditText edtToolsCalibrationTemperature = ViewBindings.findChildViewById(rootView, id);
            if (edtToolsCalibrationTemperature == null) {
                break missingId;
            }

            id = R.id.edtToolsDensityToCorrect;
            EditText edtToolsDensityToCorrect = ViewBindings.findChildViewById(rootView, id);
            if (edtToolsDensityToCorrect == null) {
                break missingId;
            }

            id = R.id.edtToolsMeasurementTemperature;
            EditText edtToolsMeasurementTemperature = ViewBindings.findChildViewById(rootView, id);
            if (edtToolsMeasurementTemperature == null) {
                break missingId;
            }

            id = R.id.spinToolsCalibrationTemperatureUnits;
            Spinner spinToolsCalibrationTemperatureUnits = ViewBindings.findChildViewById(rootView, id);
            if (spinToolsCalibrationTemperatureUnits == null) {
                break missingId;
            }

            id = R.id.spinToolsDensityToCorrectUnits;
            Spinner spinToolsDensityToCorrectUnits = ViewBindings.findChildViewById(rootView, id);
            if (spinToolsDensityToCorrectUnits == null) {
                break missingId;
            }

            id = R.id.spinToolsMeasurementTemperatureUnits;
            Spinner spinToolsMeasurementTemperatureUnits = ViewBindings.findChildViewById(rootView, id);
            if (spinToolsMeasurementTemperatureUnits == null) {
                break missingId;
            }

            // The value view is looked up before the captions because the tv prefix sorts ahead of
            // txt in this sequence.
            id = R.id.tvToolsDensityCorrected;
            TextView tvToolsDensityCorrected = ViewBindings.findChildViewById(rootView, id);
            if (tvToolsDensityCorrected == null) {
                break missingId;
            }

            id = R.id.txtToolsCalibrationTemperature;
            TextView txtToolsCalibrationTemperature = ViewBindings.findChildViewById(rootView, id);
            if (txtToolsCalibrationTemperature == null) {
                break missingId;
            }

            id = R.id.txtToolsDensityCorrected;
            TextView txtToolsDensityCorrected = ViewBindings.findChildViewById(rootView, id);
            if (txtToolsDensityCorrected == null) {
                break missingId;
            }

            id = R.id.txtToolsDensityToCorrect;
            TextView txtToolsDensityToCorrect = ViewBindings.findChildViewById(rootView, id);
            if (txtToolsDensityToCorrect == null) {
                break missingId;
            }

            id = R.id.txtToolsMeasurementTemperature;
            TextView txtToolsMeasurementTemperature = ViewBindings.findChildViewById(rootView, id);
            if (txtToolsMeasurementTemperature == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout. The remaining eleven arguments fill the
            // constructor's parameters in the same order.
            return new ToolsCorrectedDensityBinding((ConstraintLayout) rootView,
                    edtToolsCalibrationTemperature, edtToolsDensityToCorrect,
                    edtToolsMeasurementTemperature, spinToolsCalibrationTemperatureUnits,
                    spinToolsDensityToCorrectUnits, spinToolsMeasurementTemperatureUnits,
                    tvToolsDensityCorrected, txtToolsCalibrationTemperature,
                    txtToolsDensityCorrected, txtToolsDensityToCorrect,
                    txtToolsMeasurementTemperature);
        }
        // id still holds the id of the lookup that broke out of the block, so the message names
        // the first absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
