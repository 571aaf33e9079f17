/*
 * Converts a temperature typed by the user between two units chosen in spinners and prints the
 * conversion under the input. Each spinner and the text watcher store their part of the state
 * through a setter, then call updateTemperatureResult, which rereads every field and rewrites the
 * output line. No range check or inline error is applied here: any parsed number is passed to
 * DataUtils.convertTemperature. The binding is only valid between onCreateView and onDestroyView.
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
import app.binding.ToolsTemperatureBinding;
import app.brew.ParamUnit;
import app.util.DataUtils;

import kotlin.jvm.internal.Intrinsics;

import net.telsarel.kombucha.R;

public final class TemperatureConverterFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; getBinding throws if it is used outside
     * that window.
     */
    private ToolsTemperatureBinding binding;

    /**
     * -1 stands for no unit selected, and updateTemperatureResult treats any negative index as
     * missing.
     */
    private int unitFrom = -1;
    private int unitTo = -1;
    /**
     * Starts at 0.0 rather than NaN, but valid stays false until text parses, so this default is
     * never converted.
     */
    private double temperature;
    private boolean valid;

    private ToolsTemperatureBinding getBinding() {
        ToolsTemperatureBinding toolsTemperatureBinding = binding;
        Intrinsics.checkNotNull(toolsTemperatureBinding);
        return toolsTemperatureBinding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        this.binding = ToolsTemperatureBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Clears the line unless both units are set and fit inside the param_units_temp label array
     * and the last input parsed. The same bounds check protects the two label lookups in the
     * format call.
     */
    public final void updateTemperatureResult() {
        String[] units = getResources().getStringArray(R.array.param_units_temp);
        Intrinsics.checkNotNullExpressionValue(units, "resources.getStringArray(R.array.param_units_temp)");
        int numberUnits = units.length;
        if (unitFrom < 0 || unitTo < 0 || !valid || unitFrom >= numberUnits || unitTo >= numberUnits) {
            getBinding().convertedTemperatureValue.setText("");
            return;
        }
        double convertedTemperature = DataUtils.convertTemperature(temperature, unitFrom, unitTo);
        TextView textView = getBinding().convertedTemperatureValue;
        // String.format uses the default locale with two decimals, so an input of 20 prints as
        // 20.00 followed by its unit label; in some locales the decimal separator is a comma.
        String format = String.format("%.2f %s = %.2f %s", temperature, units[unitFrom], convertedTemperature, units[unitTo]);
        Intrinsics.checkNotNullExpressionValue(format, "format(this, *args)");
        textView.setText(format);
    }

    public final void setUnitFrom(int unitFrom) {
        this.unitFrom = unitFrom;
    }

    public final void setUnitTo(int unitTo) {
        this.unitTo = unitTo;
    }

    public final void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public final void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Each spinner gets its own adapter over the same temperature unit list.
        SpinnerAdapter fromAdapter = new SpinnerAdapter(getActivity(), R.id.spin_title, ParamUnit.companion.getTempUnits());
        fromAdapter.setDropDownViewResource(R.layout.spinner_title_desc_dropdown_item);
        SpinnerAdapter toAdapter = new SpinnerAdapter(getActivity(), R.id.spin_title, ParamUnit.companion.getTempUnits());
        toAdapter.setDropDownViewResource(R.layout.spinner_title_desc_dropdown_item);
        Spinner fromSpinner = getBinding().temperatureFromUnits;
        fromSpinner.setAdapter(fromAdapter);
        fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Intrinsics.checkNotNullParameter(parent, "parent");
                TemperatureConverterFragment.this.setUnitFrom(-1);
                TemperatureConverterFragment.this.updateTemperatureResult();
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Intrinsics.checkNotNullParameter(parent, "parent");
                Intrinsics.checkNotNullParameter(view, "view");
                Object item = parent.getItemAtPosition(position);
                // A selected item that is not a ParamUnit resets the unit to -1, which blanks the
                // result.
                if (item instanceof ParamUnit) {
                    TemperatureConverterFragment.this.setUnitFrom(((ParamUnit) item).getIndex());
                    TemperatureConverterFragment.this.updateTemperatureResult();
                    return;
                }
                TemperatureConverterFragment.this.setUnitFrom(-1);
                TemperatureConverterFragment.this.updateTemperatureResult();
            }
        });
        // Preselects the first unit without animation; the to spinner does the same, so both start
        // on the same unit.
        fromSpinner.setSelection(0, false);
        Spinner toSpinner = getBinding().temperatureToUnits;
        toSpinner.setAdapter(toAdapter);
        toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Intrinsics.checkNotNullParameter(parent, "parent");
                TemperatureConverterFragment.this.setUnitTo(-1);
                TemperatureConverterFragment.this.updateTemperatureResult();
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Intrinsics.checkNotNullParameter(parent, "parent");
                Intrinsics.checkNotNullParameter(view, "view");
                Object item = parent.getItemAtPosition(position);
                if (item instanceof ParamUnit) {
                    TemperatureConverterFragment.this.setUnitTo(((ParamUnit) item).getIndex());
                    TemperatureConverterFragment.this.updateTemperatureResult();
                    return;
                }
                TemperatureConverterFragment.this.setUnitTo(-1);
                TemperatureConverterFragment.this.updateTemperatureResult();
            }
        });
        toSpinner.setSelection(0, false);
        getBinding().originalTemperatureInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null parse result sets valid to false and temperature to NaN, so the next
                // update clears the output line.
                Double parsedDouble = DataUtils.parseLocalDouble(String.valueOf(s));
                TemperatureConverterFragment.this.setValid(parsedDouble != null);
                if (parsedDouble != null) {
                    TemperatureConverterFragment.this.setTemperature(parsedDouble.doubleValue());
                } else {
                    TemperatureConverterFragment.this.setTemperature(Double.NaN);
                }
                TemperatureConverterFragment.this.updateTemperatureResult();
            }
        });
    }
}
