/*
 * Converts a density typed by the user from one unit to another and shows the result line under
 * the input. Two spinners and the text field each store their part of the state through the
 * setters: from index, to index, parsed density and a valid flag. They then call updateError and
 * updateDensityResult, which reread all of that state, so every change redraws the whole output.
 * Unit indices come from ParamUnit.getIndex and must also index the param_units_density string
 * array. The view binding exists only between onCreateView and onDestroyView.
 */
package app.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapter.SpinnerAdapter;
import app.binding.ToolsDensityBinding;
import app.brew.ParamUnit;
import app.util.DataUtils;

import kotlin.jvm.internal.Intrinsics;

import net.telsarel.kombucha.R;

public final class DensityConverterFragment extends Fragment {

    /**
     * Null outside the view lifecycle; getBinding throws instead of returning null then.
     */
    private ToolsDensityBinding binding;

    /**
     * -1 means no unit chosen; updateDensityResult treats any negative index as missing.
     */
    private int unitFrom = -1;
    private int unitTo = -1;
    /**
     * NaN until a parseable number is typed, and set back to NaN when the text cannot be parsed;
     * updateError treats NaN as nothing to check.
     */
    private double density = Double.NaN;
    /**
     * True only when the last input text parsed, so the result is blanked for bad input even
     * though density also holds NaN then.
     */
    private boolean valid;

    private ToolsDensityBinding getBinding() {
        ToolsDensityBinding toolsDensityBinding = binding;
        Intrinsics.checkNotNull(toolsDensityBinding);
        return toolsDensityBinding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        binding = ToolsDensityBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    /**
     * Fills the result line only when both units are set and lie within the label array, the input
     * parsed, and DataUtils.isInRange accepts the density for the from unit; otherwise the line is
     * cleared. The labels come from the same array used for the bounds check, so units[unitFrom]
     * and units[unitTo] stay in bounds.
     */
    public final void updateDensityResult() {
        String[] units = getResources().getStringArray(R.array.param_units_density);
        Intrinsics.checkNotNullExpressionValue(units, "resources.getStringArray\u2026rray.param_units_density)");
        int numberUnits = units.length;
        if (unitFrom >= 0 && unitTo >= 0 && valid && unitFrom < numberUnits && unitTo < numberUnits && DataUtils.isInRange(density, unitFrom)) {
            double convertedDensity = DataUtils.convertDensity(density, unitFrom, unitTo);
            TextView textView = getBinding().convertedDensityValue;
            // The format resource receives four arguments in this order: original value, its unit
            // label, converted value, target unit label.
            textView.setText(getString(R.string.tools_converted_density_format, new Object[]{
                    Double.valueOf(density),
                    units[unitFrom],
                    Double.valueOf(convertedDensity),
                    units[unitTo]}));
        } else {
            getBinding().convertedDensityValue.setText("");
        }
    }

    public final void setUnitFrom(int unitFrom) {
        this.unitFrom = unitFrom;
    }

    public final void setUnitTo(int unitTo) {
        this.unitTo = unitTo;
    }

    public final void setDensity(double density) {
        this.density = density;
    }

    public final void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Two separate adapters over the same density unit list, one per spinner.
        SpinnerAdapter fromAdapter = new SpinnerAdapter(getActivity(), R.id.spin_title, ParamUnit.companion.getDensityUnits());
        fromAdapter.setDropDownViewResource(R.layout.spinner_title_desc_dropdown_item);
        SpinnerAdapter toAdapter = new SpinnerAdapter(getActivity(), R.id.spin_title, ParamUnit.companion.getDensityUnits());
        toAdapter.setDropDownViewResource(R.layout.spinner_title_desc_dropdown_item);
        Spinner fromSpinner = getBinding().fromUnitsSpinner;
        fromSpinner.setAdapter(fromAdapter);
        fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Intrinsics.checkNotNullParameter(parent, "parent");
                // Losing the from unit clears it, then both the error and the result are
                // recomputed against the new state.
                setUnitFrom(-1);
                updateError();
                updateDensityResult();
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Intrinsics.checkNotNullParameter(parent, "parent");
                Intrinsics.checkNotNullParameter(view, "view");
                Object item = parent.getItemAtPosition(position);
                if (item instanceof ParamUnit) {
                    setUnitFrom(((ParamUnit) item).getIndex());
                } else {
                    setUnitFrom(-1);
                }
                updateError();
                updateDensityResult();
            }
        });
        // Starts on the first unit; false turns off the selection animation.
        fromSpinner.setSelection(0, false);

        Spinner toSpinner = getBinding().toUnitsSpinner;
        toSpinner.setAdapter(toAdapter);
        toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Intrinsics.checkNotNullParameter(parent, "parent");
                setUnitTo(-1);
                updateDensityResult();
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Intrinsics.checkNotNullParameter(parent, "parent");
                Intrinsics.checkNotNullParameter(view, "view");
                Object item = parent.getItemAtPosition(position);
                if (item instanceof ParamUnit) {
                    setUnitTo(((ParamUnit) item).getIndex());
                } else {
                    setUnitTo(-1);
                }
                // Only the result is refreshed here: the error message depends on the from unit
                // and the density, never on the target unit.
                updateDensityResult();
            }
        });
        toSpinner.setSelection(0, false);

        getBinding().originalDensityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A null result from DataUtils.parseLocalDouble marks the input invalid and stores
                // NaN, which clears both the inline error and the result line.
                Double parsedDouble = DataUtils.parseLocalDouble(String.valueOf(s));
                setValid(parsedDouble != null);
                if (parsedDouble != null) {
                    setDensity(parsedDouble.doubleValue());
                } else {
                    setDensity(Double.NaN);
                }
                updateError();
                updateDensityResult();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Puts an inline error on the input when a parsed density fails the range check for the from
     * unit. NaN returns early with the error cleared, so an empty or unparsable field never shows
     * this message. The unit at index 0 gets its own message, and every other index shares the
     * second one.
     */
    public final void updateError() {
        if (Double.isNaN(density) || DataUtils.isInRange(density, unitFrom)) {
            getBinding().originalDensityInput.setError(null);
            return;
        }
        if (unitFrom == 0) {
            getBinding().originalDensityInput.setError(getString(R.string.view_brew_densitySG_invalid));
        } else {
            getBinding().originalDensityInput.setError(getString(R.string.view_brew_density_invalid));
        }
    }
}
