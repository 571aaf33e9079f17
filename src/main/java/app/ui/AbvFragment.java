/*
 * Calculates alcohol by volume from an original and a final density reading, each typed into a
 * text field and paired with a unit chosen from a spinner. Every spinner selection and every text
 * change stores its value in the fields below, refreshes the error shown on that input, and then
 * recomputes the result, so the ABV label follows the latest combination of all four inputs. The
 * result is shown only when both units are chosen, both texts parse and both readings are in range
 * for their units; otherwise the label is emptied.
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
import app.binding.ToolsAbvBinding;
import app.brew.ParamUnit;
import app.util.DataUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AbvFragment extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView; every method below dereferences it, so
     * they may only run while the view exists.
     */
    private ToolsAbvBinding binding;

    /**
     * NaN until the input text parses, and reset to NaN whenever it stops parsing, which the
     * validators use to tell an absent reading from a bad one.
     */
    private double originalGravity = Double.NaN;
    private double finalGravity = Double.NaN;
    /**
     * A ParamUnit index, or -1 while no usable unit is selected; -1 keeps updateAbv from computing
     * and the validators from flagging the input.
     */
    private int originalUnit = -1;
    private int finalUnit = -1;
    /**
     * True only while the matching input text parses as a number.
     */
    private boolean originalValid;
    private boolean finalValid;
    private String[] densityUnits = new String[0];
    /**
     * Number of density unit names loaded from resources; it stays -1 until onViewCreated, so
     * before then no unit index can pass the upper-bound check in updateAbv.
     */
    private int unitCount = -1;

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = ToolsAbvBinding.inflate(inflater, container, false);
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
        ArrayAdapter initialAdapter = new SpinnerAdapter(this.getActivity(), net.telsarel.kombucha.R.id.spin_title, ParamUnit.companion.getDensityUnits());
        initialAdapter.setDropDownViewResource(net.telsarel.kombucha.R.layout.spinner_title_desc_dropdown_item);
        ArrayAdapter finalAdapter = new SpinnerAdapter(this.getActivity(), net.telsarel.kombucha.R.id.spin_title, ParamUnit.companion.getDensityUnits());
        finalAdapter.setDropDownViewResource(net.telsarel.kombucha.R.layout.spinner_title_desc_dropdown_item);
        // Only the length of this array is used here, as the upper bound for unit indices.
        this.densityUnits = this.getResources().getStringArray(net.telsarel.kombucha.R.array.param_units_density);
        this.unitCount = this.densityUnits.length;
        Spinner initialUnitsSpinner = this.binding.initialUnitsSpinner;
        initialUnitsSpinner.setAdapter(initialAdapter);
        initialUnitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(@NotNull AdapterView parent, @NotNull View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // Only ParamUnit items carry an index; any other item is treated as no selection.
                if (item instanceof ParamUnit) {
                    AbvFragment.this.setOriginalUnit(((ParamUnit)item).getIndex());
                } else {
                    AbvFragment.this.setOriginalUnit(-1);
                }

                // A unit change can move an already typed reading into or out of range, so the
                // error is re-evaluated here and not only on text changes.
                AbvFragment.this.validateOriginalDensity();
                AbvFragment.this.updateAbv();
            }

            public void onNothingSelected(@NotNull AdapterView parent) {
                AbvFragment.this.setOriginalUnit(-1);
                AbvFragment.this.validateOriginalDensity();
                AbvFragment.this.updateAbv();
            }
        });
        // Selects the first unit without animation; originalUnit is set only by the selection
        // listener and stays -1 until it runs.
        initialUnitsSpinner.setSelection(0, false);

        Spinner finalUnitsSpinner = this.binding.finalUnitsSpinner;
        finalUnitsSpinner.setAdapter(finalAdapter);
        finalUnitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(@NotNull AdapterView parent, @NotNull View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof ParamUnit) {
                    AbvFragment.this.setFinalUnit(((ParamUnit)item).getIndex());
                } else {
                    AbvFragment.this.setFinalUnit(-1);
                }

                AbvFragment.this.validateFinalDensity();
                AbvFragment.this.updateAbv();
            }

            public void onNothingSelected(@NotNull AdapterView parent) {
                AbvFragment.this.setFinalUnit(-1);
                AbvFragment.this.validateFinalDensity();
                AbvFragment.this.updateAbv();
            }
        });
        finalUnitsSpinner.setSelection(0, false);

        // Setup the density input fields
        this.binding.initialDensityInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(@NotNull Editable s) {
                // Text the parser rejects yields null, which marks the reading invalid and stores
                // NaN so the validator clears any earlier error instead of judging a stale number.
                Double value = DataUtils.parseLocalDouble(String.valueOf(s));
                AbvFragment.this.originalValid = value != null;
                if (value != null) {
                    AbvFragment.this.originalGravity = value;
                } else {
                    AbvFragment.this.originalGravity = Double.NaN;
                }

                AbvFragment.this.validateOriginalDensity();
                AbvFragment.this.updateAbv();
            }
        });
        this.binding.finalDensityInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(@NotNull Editable s) {
                Double value = DataUtils.parseLocalDouble(String.valueOf(s));
                AbvFragment.this.finalValid = value != null;
                if (value != null) {
                    AbvFragment.this.finalGravity = value;
                } else {
                    AbvFragment.this.finalGravity = Double.NaN;
                }

                AbvFragment.this.validateFinalDensity();
                AbvFragment.this.updateAbv();
            }
        });
    }

    /**
     * Recomputes the ABV label purely from the fields; each caller has already stored its new
     * value, so the widgets' text is never read here.
     */
    public final void updateAbv() {
        if (this.originalUnit >= 0 && this.finalUnit >= 0) {
            // For example, with unitCount 3, originalUnit 0 and finalUnit 3 the bound check fails
            // and the label is cleared even though both readings parse.
            if (this.originalValid && this.finalValid && this.originalUnit < this.unitCount && this.finalUnit < this.unitCount && DataUtils.isInRange(this.originalGravity, this.originalUnit) && DataUtils.isInRange(this.finalGravity, this.finalUnit)) {
                // Both readings are converted to unit index 0 first so the ABV formula compares like
                // with like.
                double originalRhoValue = DataUtils.convertDensity(this.originalGravity, this.originalUnit, 0);
                double finalRhoValue = DataUtils.convertDensity(this.finalGravity, this.finalUnit, 0);
                // The original density goes first and the final second, both already in unit 0;
                // the result fills the tools_abv_abv_format string.
                double abvValue = DataUtils.calcAbv(originalRhoValue, finalRhoValue);
                this.binding.abvValue.setText(this.getString(net.telsarel.kombucha.R.string.tools_abv_abv_format, abvValue));
            } else {
                this.binding.abvValue.setText("");
            }
        } else {
            // A side without a unit clears the label rather than keeping a result from an earlier
            // combination.
            this.binding.abvValue.setText("");
        }
    }

    public final void validateFinalDensity() {
        // Flags the field only for a parsed reading with a selected unit that isInRange rejects;
        // unparseable text or an unset unit clears the error instead.
        if (!Double.isNaN(this.finalGravity) && this.finalUnit != -1 && !DataUtils.isInRange(this.finalGravity, this.finalUnit)) {
            // Unit index 0 has its own error message resource; every other unit shares one.
            if (this.finalUnit == 0) {
                this.binding.finalDensityInput.setError(this.getString(net.telsarel.kombucha.R.string.view_brew_densitySG_invalid));
            } else {
                this.binding.finalDensityInput.setError(this.getString(net.telsarel.kombucha.R.string.view_brew_density_invalid));
            }
        } else {
            this.binding.finalDensityInput.setError(null);
        }

    }

    /**
     * Same rules as validateFinalDensity, applied to the original reading and its input field.
     */
    public final void validateOriginalDensity() {
        if (!Double.isNaN(this.originalGravity) && this.originalUnit != -1 && !DataUtils.isInRange(this.originalGravity, this.originalUnit)) {
            if (this.originalUnit == 0) {
                this.binding.initialDensityInput.setError(this.getString(net.telsarel.kombucha.R.string.view_brew_densitySG_invalid));
            } else {
                this.binding.initialDensityInput.setError(this.getString(net.telsarel.kombucha.R.string.view_brew_density_invalid));
            }
        } else {
            this.binding.initialDensityInput.setError(null);
        }

    }

    /**
     * Plain setter with no refresh; the callers follow it with the validate and update calls
     * themselves.
     */
    public final void setFinalUnit(int finalUnit) {
        this.finalUnit = finalUnit;
    }

    public final void setOriginalUnit(int originalUnit) {
        this.originalUnit = originalUnit;
    }
}
