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
 * Corrects a density reading from its measurement temperature to a calibration temperature; the
 * names originalGravity, currentGravity and finalGravity hold the density and the two
 * temperatures.
 */
public final class CorrectedDensityFragment extends Fragment {
    private ToolsCorrectedDensityBinding binding;

    private double originalGravity = Double.NaN;
    private double currentGravity = Double.NaN;
    private double finalGravity = Double.NaN;
    private int originalUnit = -1;
    private int currentUnit = -1;
    private int finalUnit = -1;
    private boolean originalValid;
    private boolean currentValid;
    private boolean finalValid;
    private String[] densityUnits = new String[0];
    /**
     * Derived from the density unit names; it only bounds originalUnit, since the two temperature
     * spinners use temperature units.
     */
    private int unitCount = -1;

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ToolsCorrectedDensityBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup the spinner for units
        ArrayAdapter originalAdapter = new SpinnerAdapter(this.getActivity(), net.telsarel.kombucha.R.id.spin_title, ParamUnit.companion.getDensityUnits());
        originalAdapter.setDropDownViewResource(net.telsarel.kombucha.R.layout.spinner_title_desc_dropdown_item);
        // Measurement and calibration use the temperature unit list, while only the first spinner
        // uses density units.
        ArrayAdapter currentAdapter = new SpinnerAdapter(this.getActivity(), net.telsarel.kombucha.R.id.spin_title, ParamUnit.companion.getTempUnits());
        currentAdapter.setDropDownViewResource(net.telsarel.kombucha.R.layout.spinner_title_desc_dropdown_item);
        ArrayAdapter finalAdapter = new SpinnerAdapter(this.getActivity(), net.telsarel.kombucha.R.id.spin_title, ParamUnit.companion.getTempUnits());
        finalAdapter.setDropDownViewResource(net.telsarel.kombucha.R.layout.spinner_title_desc_dropdown_item);
        String[] units = this.getResources().getStringArray(net.telsarel.kombucha.R.array.param_units_density);
        this.densityUnits = units;
        this.unitCount = this.densityUnits.length;
        Spinner originalUnitsSpinner = this.binding.densityToCorrectUnits;
        originalUnitsSpinner.setAdapter(originalAdapter);
        originalUnitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(@NotNull AdapterView parent, @NotNull View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof ParamUnit) {
                    CorrectedDensityFragment.this.setOriginalUnit(((ParamUnit)item).getIndex());
                } else {
                    CorrectedDensityFragment.this.setOriginalUnit(-1);
                }

                CorrectedDensityFragment.this.validateOriginalDensity();
                CorrectedDensityFragment.this.updateCorrectedDensity();
            }

            public void onNothingSelected(@NotNull AdapterView parent) {
                CorrectedDensityFragment.this.setOriginalUnit(-1);
                CorrectedDensityFragment.this.validateOriginalDensity();
                CorrectedDensityFragment.this.updateCorrectedDensity();
            }
        });
        originalUnitsSpinner.setSelection(0, false);

        Spinner currentUnitsSpinner = this.binding.measurementTemperatureUnits;
        currentUnitsSpinner.setAdapter(currentAdapter);
        currentUnitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(@NotNull AdapterView parent, @NotNull View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof ParamUnit) {
                    CorrectedDensityFragment.this.setCurrentUnit(((ParamUnit)item).getIndex());
                } else {
                    CorrectedDensityFragment.this.setCurrentUnit(-1);
                }

                // Temperatures have no range check, so a unit change only recomputes the result.
                CorrectedDensityFragment.this.updateCorrectedDensity();
            }

            public void onNothingSelected(@NotNull AdapterView parent) {
                CorrectedDensityFragment.this.setCurrentUnit(-1);
                CorrectedDensityFragment.this.updateCorrectedDensity();
            }
        });
        currentUnitsSpinner.setSelection(0, false);

        Spinner finalUnitsSpinner = this.binding.calibrationTemperatureUnits;
        finalUnitsSpinner.setAdapter(finalAdapter);
        finalUnitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(@NotNull AdapterView parent, @NotNull View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof ParamUnit) {
                    CorrectedDensityFragment.this.setFinalUnit(((ParamUnit)item).getIndex());
                } else {
                    CorrectedDensityFragment.this.setFinalUnit(-1);
                }

                CorrectedDensityFragment.this.updateCorrectedDensity();
            }

            public void onNothingSelected(@NotNull AdapterView parent) {
                CorrectedDensityFragment.this.setFinalUnit(-1);
                CorrectedDensityFragment.this.updateCorrectedDensity();
            }
        });
        finalUnitsSpinner.setSelection(0, false);

        // Setup the input fields
        this.binding.densityToCorrectInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(@NotNull Editable s) {
                Double value = DataUtils.parseLocalDouble(String.valueOf(s));
                CorrectedDensityFragment.this.originalValid = value != null;
                // NaN records that the text did not parse, alongside the false valid flag.
                CorrectedDensityFragment.this.originalGravity = value != null ? value : Double.NaN;
                CorrectedDensityFragment.this.validateOriginalDensity();
                CorrectedDensityFragment.this.updateCorrectedDensity();
            }
        });
        this.binding.measurementTemperatureInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(@NotNull Editable s) {
                // Despite its name, currentGravity holds the measurement temperature.
                Double value = DataUtils.parseLocalDouble(String.valueOf(s));
                CorrectedDensityFragment.this.currentValid = value != null;
                if (value != null) {
                    CorrectedDensityFragment.this.currentGravity = value;
                } else {
                    CorrectedDensityFragment.this.currentGravity = Double.NaN;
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
                // Despite its name, finalGravity holds the calibration temperature.
                Double value = DataUtils.parseLocalDouble(String.valueOf(s));
                CorrectedDensityFragment.this.finalValid = value != null;
                if (value != null) {
                    CorrectedDensityFragment.this.finalGravity = value;
                } else {
                    CorrectedDensityFragment.this.finalGravity = Double.NaN;
                }

                CorrectedDensityFragment.this.updateCorrectedDensity();
            }
        });
    }

    /**
     * Shows the corrected density only when all three units are set, all inputs parsed, and the
     * density is in range for its unit; any other state clears the text.
     */
    public final void updateCorrectedDensity() {
        if (this.originalUnit >= 0 && this.currentUnit >= 0 && this.finalUnit >= 0) {
            // originalUnit must be below unitCount because it indexes densityUnits when formatting
            // the result.
            if (this.originalValid && this.currentValid && this.finalValid && this.originalUnit < this.unitCount && DataUtils.isInRange(this.originalGravity, this.originalUnit) && !Double.isNaN(this.currentGravity) && !Double.isNaN(this.finalGravity)) {
                double correctedDensity = DataUtils.correctDensity(this.originalGravity, this.originalUnit, this.currentGravity, this.currentUnit, this.finalGravity, this.finalUnit);
                // The result is labelled with the input density's unit name, so the output stays
                // in the unit the user entered.
                this.binding.correctedDensityValue.setText(this.getString(net.telsarel.kombucha.R.string.tools_corrected_density_format, correctedDensity, this.densityUnits[this.originalUnit]));
            } else {
                this.binding.correctedDensityValue.setText("");
            }
        } else {
            this.binding.correctedDensityValue.setText("");
        }

    }

    /**
     * Only the density field is range-checked; the temperature fields never show an error.
     */
    public final void validateOriginalDensity() {
        if (!Double.isNaN(this.originalGravity) && this.originalUnit != -1 && !DataUtils.isInRange(this.originalGravity, this.originalUnit)) {
            if (this.originalUnit == 0) {
                this.binding.densityToCorrectInput.setError(this.getString(net.telsarel.kombucha.R.string.view_brew_densitySG_invalid));
            } else {
                this.binding.densityToCorrectInput.setError(this.getString(net.telsarel.kombucha.R.string.view_brew_density_invalid));
            }
        } else {
            this.binding.densityToCorrectInput.setError(null);
        }
    }

    public final void setFinalUnit(int finalUnit) {
        this.finalUnit = finalUnit;
    }

    public final void setOriginalUnit(int originalUnit) {
        this.originalUnit = originalUnit;
    }

    public final void setCurrentUnit(int currentUnit) {
        this.currentUnit = currentUnit;
    }
}
