/*
 * Binds the temperature unit-conversion tool under a ConstraintLayout. It exposes the original
 * temperature input, from-units and to-units spinners, a LinearLayout bound to
 * llToolsTempConverted, the converted-value TextView and three captions. inflate builds the tree
 * from fragment_tools_temperature and hands it to bind. bind resolves the eight children by id in
 * a fixed order and throws a NullPointerException naming the first id it cannot find.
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

public final class ToolsTemperatureBinding {
    private final ConstraintLayout rootView;

    public final EditText originalTemperatureInput;

    /**
     * A child LinearLayout looked up like any widget; its absence fails bind just as a missing
     * input would.
     */
    public final LinearLayout convertedTemperatureContainer;

    public final Spinner temperatureFromUnits;

    public final Spinner temperatureToUnits;

    /**
     * Bound to tvToolsTemperatureConverted, the only tv-prefixed id in this layout.
     */
    public final TextView convertedTemperatureValue;

    /**
     * Comes from txt_tools_temp_converted, while convertedTemperatureHeader comes from
     * txtToolsTemperatureConverted. The two ids differ only in spelling style and abbreviation, so
     * check which one a layout change touches.
     */
    public final TextView convertedTemperatureLabel;

    public final TextView originalTemperatureLabel;

    public final TextView convertedTemperatureHeader;

    /**
     * The three TextView captions arrive as label, original label, then header, matching the
     * argument order in bind; swapping them would compile but mislabel the fields.
     */
    private ToolsTemperatureBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText originalTemperatureInput,
            @NonNull LinearLayout convertedTemperatureContainer,
            @NonNull Spinner temperatureFromUnits, @NonNull Spinner temperatureToUnits,
            @NonNull TextView convertedTemperatureValue, @NonNull TextView convertedTemperatureLabel,
            @NonNull TextView originalTemperatureLabel,
            @NonNull TextView convertedTemperatureHeader) {
        this.rootView = rootView;
        this.originalTemperatureInput = originalTemperatureInput;
        this.convertedTemperatureContainer = convertedTemperatureContainer;
        this.temperatureFromUnits = temperatureFromUnits;
        this.temperatureToUnits = temperatureToUnits;
        this.convertedTemperatureValue = convertedTemperatureValue;
        this.convertedTemperatureLabel = convertedTemperatureLabel;
        this.originalTemperatureLabel = originalTemperatureLabel;
        this.convertedTemperatureHeader = convertedTemperatureHeader;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolsTemperatureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, then calls addView only when attachToParent is true, which
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_tools_temperature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolsTemperatureBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.edtToolsTemperatureOriginal;
            EditText edtToolsTemperatureOriginal = ViewBindings.findChildViewById(rootView, id);
            if (edtToolsTemperatureOriginal == null) {
                break missingId;
            }

            id = R.id.llToolsTempConverted;
            LinearLayout llToolsTempConverted = ViewBindings.findChildViewById(rootView, id);
            if (llToolsTempConverted == null) {
                break missingId;
            }

            id = R.id.spinToolsTemperatureFromUnits;
            Spinner spinToolsTemperatureFromUnits = ViewBindings.findChildViewById(rootView, id);
            if (spinToolsTemperatureFromUnits == null) {
                break missingId;
            }

            id = R.id.spinToolsTemperatureToUnits;
            Spinner spinToolsTemperatureToUnits = ViewBindings.findChildViewById(rootView, id);
            if (spinToolsTemperatureToUnits == null) {
                break missingId;
            }

            id = R.id.tvToolsTemperatureConverted;
            TextView tvToolsTemperatureConverted = ViewBindings.findChildViewById(rootView, id);
            if (tvToolsTemperatureConverted == null) {
                break missingId;
            }

            // The snake_case converted-caption id; it fills convertedTemperatureLabel.
            id = R.id.txt_tools_temp_converted;
            TextView txtToolsTempConverted = ViewBindings.findChildViewById(rootView, id);
            if (txtToolsTempConverted == null) {
                break missingId;
            }

            id = R.id.txt_tools_temp_original;
            TextView txtToolsTempOriginal = ViewBindings.findChildViewById(rootView, id);
            if (txtToolsTempOriginal == null) {
                break missingId;
            }

            // The camelCase converted-caption id, looked up last; it fills
            // convertedTemperatureHeader.
            id = R.id.txtToolsTemperatureConverted;
            TextView txtToolsTemperatureConverted = ViewBindings.findChildViewById(rootView, id);
            if (txtToolsTemperatureConverted == null) {
                break missingId;
            }

            // The root cast to ConstraintLayout happens only after all eight lookups succeed, so a
            // wrong root type throws ClassCastException rather than the missing-id error.
            return new ToolsTemperatureBinding((ConstraintLayout) rootView,
                    edtToolsTemperatureOriginal, llToolsTempConverted, spinToolsTemperatureFromUnits,
                    spinToolsTemperatureToUnits, tvToolsTemperatureConverted, txtToolsTempConverted,
                    txtToolsTempOriginal, txtToolsTemperatureConverted);
        }
        // id still holds the lookup that broke out of the block, so the message names the first
        // absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
