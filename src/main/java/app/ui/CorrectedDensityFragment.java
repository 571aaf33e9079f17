/*
 * Reads a density with its unit plus two temperatures, each with its own unit, from three text
 * fields and three spinners, and shows the corrected density labelled with the name of the
 * selected density unit. Each listener stores its value in the fields below and then calls
 * updateCorrectedDensity, which fills the label only when every unit is selected, every input
 * parses and the density is in range for its unit. Only the density input is range-checked and can
 * show an error marker; the temperature listeners skip validation and the temperatures only need
 * to be numbers.
 */
package app.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.adapter.SpinnerAdapter;
import app.binding.ToolsCorrectedDensityBinding;
import app.brew.ParamUnit;
import app.util.DataUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Corrects a density reading from its measurement temperature to a calibration temperature.
 */
public final class CorrectedDensityFragment extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView; the listeners and methods below
     * dereference it, so they may only run while the view exists.
     */
    private ToolsCorrectedDensityBinding binding;

    /**
     * NaN until the matching text parses and again whenever it stops parsing; validateDensity and
     * updateCorrectedDensity treat NaN as no reading.
     */
    private double density = Double.NaN;
    private double measurementTemperature = Double.NaN;
    private double calibrationTemperature = Double.NaN;
    /**
     * Each unit field holds a ParamUnit index, or -1 while nothing usable is selected; densityUnit
     * indexes density units, the other two index temperature units.
     */
    private int densityUnit = -1;
    private int measurementUnit = -1;
    private int calibrationUnit = -1;
    /**
     * True only while the matching input text parses as a number.
     */
    private boolean densityValid;
    private boolean measurementValid;
    private boolean calibrationValid;
    private String[] densityUnits = new String[0];
    /**
     * Derived from the density unit names; it only bounds densityUnit, since the two temperature
     * spinners use temperature units.
     */
    private int unitCount = -1;

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = ToolsCorrectedDensityBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the old view hierarchy be released while the fragment instance
        // may live on.
        this.binding = null;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup the spinner for units
        ArrayAdapter densityAdapter = new SpinnerAdapter(this.getActivity(), net.telsarel.kombucha.R.id.spin_title, ParamUnit.companion.getDensityUnits());
        densityAdapter.setDropDownViewResource(net.telsarel.kombucha.R.layout.spinner_title_desc_dropdown_item);
        ArrayAdapter measurementAdapter = new SpinnerAdapter(this.getActivity(), net.telsarel.kombucha.R.id.spin_title, ParamUnit.companion.getTempUnits());
        measurementAdapter.setDropDownViewResource(net.telsarel.kombucha.R.layout.spinner_title_desc_dropdown_item);
        ArrayAdapter calibrationAdapter = new SpinnerAdapter(this.getActivity(), net.telsarel.kombucha.R.id.spin_title, ParamUnit.companion.getTempUnits());
        calibrationAdapter.setDropDownViewResource(net.telsarel.kombucha.R.layout.spinner_title_desc_dropdown_item);
        // Kept as a field because updateCorrectedDensity takes the result's unit label from this
        // array.
        this.densityUnits = this.getResources().getStringArray(net.telsarel.kombucha.R.array.param_units_density);
        this.unitCount = this.densityUnits.length;
        Spinner densityUnitsSpinner = this.binding.densityToCorrectUnits;
        densityUnitsSpinner.setAdapter(densityAdapter);
        densityUnitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(@NotNull AdapterView parent, @NotNull View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // Only ParamUnit items carry an index; any other item is treated as no selection.
                if (item instanceof ParamUnit) {
                    CorrectedDensityFragment.this.setDensityUnit(((ParamUnit)item).getIndex());
                } else {
                    CorrectedDensityFragment.this.setDensityUnit(-1);
                }

                // A density unit change can move an already typed density into or out of range, so
                // its error is re-evaluated before the recompute.
                CorrectedDensityFragment.this.validateDensity();
                CorrectedDensityFragment.this.updateCorrectedDensity();
            }

            public void onNothingSelected(@NotNull AdapterView parent) {
                CorrectedDensityFragment.this.setDensityUnit(-1);
                CorrectedDensityFragment.this.validateDensity();
                CorrectedDensityFragment.this.updateCorrectedDensity();
            }
        });
        // Selects the first unit without animation; densityUnit is set only by the selection
        // listener and stays -1 until it runs.
        densityUnitsSpinner.setSelection(0, false);

        Spinner measurementUnitsSpinner = this.binding.measurementTemperatureUnits;
        measurementUnitsSpinner.setAdapter(measurementAdapter);
        measurementUnitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(@NotNull AdapterView parent, @NotNull View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof ParamUnit) {
                    CorrectedDensityFragment.this.setMeasurementUnit(((ParamUnit)item).getIndex());
                } else {
                    CorrectedDensityFragment.this.setMeasurementUnit(-1);
                }

                // Temperature units have no range check and no error marker, so a change here only
                // recomputes the result.
                CorrectedDensityFragment.this.updateCorrectedDensity();
            }

            public void onNothingSelected(@NotNull AdapterView parent) {
                CorrectedDensityFragment.this.setMeasurementUnit(-1);
                CorrectedDensityFragment.this.updateCorrectedDensity();
            }
        });
        // As with the density spinner, measurementUnit stays -1 until the listener reports this
        // selection.
        measurementUnitsSpinner.setSelection(0, false);

        Spinner calibrationUnitsSpinner = this.binding.calibrationTemperatureUnits;
        calibrationUnitsSpinner.setAdapter(calibrationAdapter);
        calibrationUnitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(@NotNull AdapterView parent, @NotNull View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof ParamUnit) {
                    CorrectedDensityFragment.this.setCalibrationUnit(((ParamUnit)item).getIndex());
                } else {
                    CorrectedDensityFragment.this.setCalibrationUnit(-1);
                }

                CorrectedDensityFragment.this.updateCorrectedDensity();
            }

            public void onNothingSelected(@NotNull AdapterView parent) {
                CorrectedDensityFragment.this.setCalibrationUnit(-1);
                CorrectedDensityFragment.this.updateCorrectedDensity();
            }
        });
        // calibrationUnit likewise stays -1 until the listener reports this selection.
        calibrationUnitsSpinner.setSelection(0, false);

        // Setup the input fields
        this.binding.densityToCorrectInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(@NotNull Editable s) {
                // A parse failure yields null, which marks the density invalid and stores NaN so
                // validateDensity clears any earlier error.
                Double value = DataUtils.parseLocalDouble(String.valueOf(s));
                CorrectedDensityFragment.this.densityValid = value != null;
                // Equivalent to the if/else used for the temperatures: a parsed value is stored,
                // otherwise NaN.
                CorrectedDensityFragment.this.density = value != null ? value : Double.NaN;
                CorrectedDensityFragment.this.validateDensity();
                CorrectedDensityFragment.this.updateCorrectedDensity();
            }
        });
        this.binding.measurementTemperatureInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(@NotNull Editable s) {
                // Temperatures follow the same null-to-NaN rule but are only recomputed, never
                // validated, since no range applies to them.
                Double value = DataUtils.parseLocalDouble(String.valueOf(s));
                CorrectedDensityFragment.this.measurementValid = value != null;
                if (value != null) {
                    CorrectedDensityFragment.this.measurementTemperature = value;
                } else {
                    CorrectedDensityFragment.this.measurementTemperature = Double.NaN;
                }

                CorrectedDensityFragment.this.updateCorrectedDensity();
            }
        });
        this.binding.calibrationTemperatureInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(@NotNull Editable s) {
                Double value = DataUtils.parseLocalDouble(String.valueOf(s));
                CorrectedDensityFragment.this.calibrationValid = value != null;
                if (value != null) {
                    CorrectedDensityFragment.this.calibrationTemperature = value;
                } else {
                    CorrectedDensityFragment.this.calibrationTemperature = Double.NaN;
                }

                CorrectedDensityFragment.this.updateCorrectedDensity();
            }
        });
    }

    /**
     * Recomputes the label purely from the fields; all three unit checks must pass first, because
     * a -1 unit means that spinner has no usable selection.
     */
    public final void updateCorrectedDensity() {
        if (this.densityUnit >= 0 && this.measurementUnit >= 0 && this.calibrationUnit >= 0) {
            // densityUnit must be below unitCount because it indexes densityUnits when formatting
            // the result.
            if (this.densityValid && this.measurementValid && this.calibrationValid && this.densityUnit < this.unitCount && DataUtils.isInRange(this.density, this.densityUnit) && !Double.isNaN(this.measurementTemperature) && !Double.isNaN(this.calibrationTemperature)) {
                // Arguments go as value-unit pairs: the density, then the measurement temperature,
                // then the calibration temperature, each followed by its unit index.
                double correctedDensity = DataUtils.correctDensity(this.density, this.densityUnit, this.measurementTemperature, this.measurementUnit, this.calibrationTemperature, this.calibrationUnit);
                // The unit label comes from the density unit array, e.g. densityUnit 1 prints the
                // second entry of param_units_density after the formatted number.
                this.binding.correctedDensityValue.setText(this.getString(net.telsarel.kombucha.R.string.tools_corrected_density_format, correctedDensity, this.densityUnits[this.densityUnit]));
            } else {
                // Any missing or out-of-range input clears the label instead of keeping a result
                // from an earlier combination.
                this.binding.correctedDensityValue.setText("");
            }
        } else {
            // At least one spinner has no usable selection, so no result is shown.
            this.binding.correctedDensityValue.setText("");
        }

    }

    /**
     * Flags the density field only for a parsed value with a selected unit that isInRange rejects;
     * unparseable text or an unset unit clears the error.
     */
    public final void validateDensity() {
        if (!Double.isNaN(this.density) && this.densityUnit != -1 && !DataUtils.isInRange(this.density, this.densityUnit)) {
            // Unit index 0 has its own error message resource; every other density unit shares
            // one.
            if (this.densityUnit == 0) {
                this.binding.densityToCorrectInput.setError(this.getString(net.telsarel.kombucha.R.string.view_brew_densitySG_invalid));
            } else {
                this.binding.densityToCorrectInput.setError(this.getString(net.telsarel.kombucha.R.string.view_brew_density_invalid));
            }
        } else {
            this.binding.densityToCorrectInput.setError(null);
        }
    }

    public final void setCalibrationUnit(int calibrationUnit) {
        this.calibrationUnit = calibrationUnit;
    }

    /**
     * Plain setters with no refresh; the spinner listeners follow them with the validate and
     * update calls themselves.
     */
    public final void setDensityUnit(int densityUnit) {
        this.densityUnit = densityUnit;
    }

    public final void setMeasurementUnit(int measurementUnit) {
        this.measurementUnit = measurementUnit;
    }
}
