/*
 * Exercises the four pages of the tools pager under Robolectric: temperature conversion, density
 * conversion, ABV from two densities, and density correction for measurement temperature. It also
 * checks the error text for densities the fields refuse. Each test opens the tools page from the
 * drawer, moves between pages with showPage, types into fields and picks spinner units. It reads
 * the result text right away, so results must follow the inputs with no button press.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.telsarel.kombucha.HomeActivity;
import net.telsarel.kombucha.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    private static HomeActivity openTools() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.<com.google.android.material.navigation.NavigationView>findViewById(R.id.nav_view)
                .getMenu().performIdentifierAction(R.id.nav_tools, 0);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void select(HomeActivity activity, int spinnerId, int position) {
        // Selecting without animation, then idling, lets the spinner's posted selection callback
        // run, so the new unit is in effect before the next input.
        activity.<Spinner>findViewById(spinnerId).setSelection(position, false);
        ShadowLooper.idleMainLooper();
    }

    private static void type(HomeActivity activity, int editId, String text) {
        // No idle follows, so the results read next must already be written by the field's own
        // change handling.
        activity.<EditText>findViewById(editId).setText(text);
    }

    private static String text(HomeActivity activity, int id) {
        return activity.<TextView>findViewById(id).getText().toString();
    }

    private static void showPage(HomeActivity activity, int page) {
        // Switches pages without animation and idles so the pager settles on the new page before
        // its fields are used.
        activity.<ViewPager>findViewById(R.id.pager_tools).setCurrentItem(page, false);
        ShadowLooper.idleMainLooper();
    }

    private static double number(HomeActivity activity, int id) {
        // Takes the text before the first space, so a blank result makes parseDouble throw
        // NumberFormatException.
        return Double.parseDouble(text(activity, id).split(" ")[0]);
    }

    @Test
    public void convertsTemperatures() {
        HomeActivity activity = openTools();
        type(activity, R.id.edtToolsTemperatureOriginal, "20");
        select(activity, R.id.spinToolsTemperatureToUnits, 1);
        // 20 times 9/5 plus 32 gives 68, and both sides are shown with two decimals and their
        // unit.
        assertEquals("20.00 °C = 68.00 °F", text(activity, R.id.tvToolsTemperatureConverted));

        select(activity, R.id.spinToolsTemperatureFromUnits, 1);
        select(activity, R.id.spinToolsTemperatureToUnits, 0);
        type(activity, R.id.edtToolsTemperatureOriginal, "212");
        // With the units swapped, (212 minus 32) times 5/9 gives 100.
        assertEquals("212.00 °F = 100.00 °C", text(activity, R.id.tvToolsTemperatureConverted));

        type(activity, R.id.edtToolsTemperatureOriginal, "");
        // Clearing the input clears the result rather than showing an error.
        assertEquals("", text(activity, R.id.tvToolsTemperatureConverted));
    }

    @Test
    public void convertsDensities() {
        HomeActivity activity = openTools();
        showPage(activity, 1);
        type(activity, R.id.edtToolsDensityOriginal, "1.050");
        select(activity, R.id.spinToolsDensityToUnits, 1);
        assertTrue(text(activity, R.id.tvToolsDensityConverted).startsWith("1.050 SG = "));
        assertTrue(text(activity, R.id.tvToolsDensityConverted).endsWith(" °Bx"));
        // In the text "1.050 SG = x °Bx", token 3 is the converted value, accepted within 0.05 of
        // 12.4.
        assertEquals(12.4, Double.parseDouble(text(activity, R.id.tvToolsDensityConverted).split(" ")[3]), 0.05);
    }

    @Test
    public void calculatesAbv() {
        HomeActivity activity = openTools();
        showPage(activity, 2);
        type(activity, R.id.edtToolsInitialDensity, "1.050");
        // With only the initial density entered, nothing is shown until the final one is typed.
        assertEquals("", text(activity, R.id.tvToolsABV));
        type(activity, R.id.edtToolsFinalDensity, "1.010");
        // The tolerance of 0.05 accepts any value from 5.25 to 5.35 for these two gravities.
        assertEquals(5.3, number(activity, R.id.tvToolsABV), 0.05);
        assertTrue(text(activity, R.id.tvToolsABV).endsWith("%"));
    }

    @Test
    public void correctsADensityForTheTemperature() {
        HomeActivity activity = openTools();
        showPage(activity, 3);
        type(activity, R.id.edtToolsDensityToCorrect, "1.050");
        type(activity, R.id.edtToolsMeasurementTemperature, "30");
        type(activity, R.id.edtToolsCalibrationTemperature, "20");
        assertTrue(text(activity, R.id.tvToolsDensityCorrected).endsWith(" SG"));
        double corrected = number(activity, R.id.tvToolsDensityCorrected);
        // The sample was measured warmer than the calibration temperature, and the corrected value
        // must land above the 1.050 reading and below 1.06.
        assertTrue(corrected > 1.050 && corrected < 1.06);

        // the same temperatures in °F give the same correction
        select(activity, R.id.spinToolsMeasurementTemperatureUnits, 1);
        select(activity, R.id.spinToolsCalibrationTemperatureUnits, 1);
        // 30 °C is 86 °F and 20 °C is 68 °F. With both units switched first, the retyped values
        // must give the Celsius result within 0.0005.
        type(activity, R.id.edtToolsMeasurementTemperature, "86");
        type(activity, R.id.edtToolsCalibrationTemperature, "68");
        assertEquals(corrected, number(activity, R.id.tvToolsDensityCorrected), 0.0005);
    }

    @Test
    public void showsTheInvalidDensityTextForOutOfRangeInput() {
        HomeActivity activity = openTools();
        showPage(activity, 1);
        EditText density = activity.findViewById(R.id.edtToolsDensityOriginal);
        type(activity, R.id.edtToolsDensityOriginal, "0.5");
        // 0.5 gets the SG error text on the field and leaves the result blank.
        assertEquals(activity.getString(R.string.view_brew_densitySG_invalid), density.getError().toString());
        assertEquals("", text(activity, R.id.tvToolsDensityConverted));

        // After switching the source to the second unit, a different message applies: 120 is
        // refused, and 12 clears the error.
        select(activity, R.id.spinToolsDensityFromUnits, 1);
        type(activity, R.id.edtToolsDensityOriginal, "120");
        assertEquals(activity.getString(R.string.view_brew_density_invalid), density.getError().toString());
        type(activity, R.id.edtToolsDensityOriginal, "12");
        assertNull(density.getError());

        showPage(activity, 2);
        EditText initial = activity.findViewById(R.id.edtToolsInitialDensity);
        type(activity, R.id.edtToolsInitialDensity, "0.5");
        type(activity, R.id.edtToolsFinalDensity, "1.010");
        // An invalid initial density keeps the ABV blank even when the final density is valid.
        assertEquals(activity.getString(R.string.view_brew_densitySG_invalid), initial.getError().toString());
        assertEquals("", text(activity, R.id.tvToolsABV));

        showPage(activity, 3);
        EditText measured = activity.findViewById(R.id.edtToolsDensityToCorrect);
        type(activity, R.id.edtToolsDensityToCorrect, "1.6");
        type(activity, R.id.edtToolsMeasurementTemperature, "30");
        type(activity, R.id.edtToolsCalibrationTemperature, "20");
        // 1.6 is refused as well, so the SG check bounds the value from above as well as from
        // below, where 0.5 failed.
        assertEquals(activity.getString(R.string.view_brew_densitySG_invalid), measured.getError().toString());
        assertEquals("", text(activity, R.id.tvToolsDensityCorrected));
    }
}
