package app.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.text.TextUtilsCompat;

import app.billing.KeyProvider;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Pattern;

import net.telsarel.kombucha.App;
import net.telsarel.kombucha.R;

/**
 * Data utilities: formatting, parsing, validation, and unit conversions.
 */
public abstract class DataUtils
{
    //************************************
    // Constants
    //************************************

    public static DateFormat  dateFormat     = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
    /**
     * Both formatters are shared static instances built once with the default locale, so a later
     * locale change does not alter their month names. SimpleDateFormat keeps mutable state, so
     * concurrent use needs outside synchronisation.
     */
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MMM-yyyy  HH:mm", Locale.getDefault());

    //************************************
    // Methods
    //************************************

    //----------------------------
    // Dates
    //---------------------------

    /** Add time interval to starting date */
    public static Date addTime(Date dateStart, int days, int hours, int minutes, int seconds)
    {
        // This is plain millisecond arithmetic, so a day is always 86,400,000 ms even across clock
        // changes. For example, 1 day and 2 hours adds 93,600,000 ms. The 1000L literal keeps each
        // product in long arithmetic, and negative arguments move the date backwards.
        long modified = dateStart.getTime();
        modified += 1000L * 60 * 60 * 24 * days;
        modified += 1000L * 60 * 60 * hours;
        modified += 1000L * 60 * minutes;
        modified += 1000L * seconds;
        return new Date(modified);
    }

    /** Add hours to starting date */
    public static Date addHours(Date dateStart, long hours)
    {
        long modified = dateStart.getTime();
        // 1000 * 60 * 60 is the int 3,600,000, which the long factor then widens. For example, 5
        // hours adds 18,000,000 ms.
        modified += 1000 * 60 * 60 * hours;
        return new Date(modified);
    }

    /** Converts DatePicker fields to epoch millis. Month is 1-12. */
    public static Long toEpochMillis(int y, int mOneBased, int d)
    {
        // Calendar months are zero based, hence the -1: mOneBased 3 becomes index 2, which is
        // March. The time is midnight in the default zone, and the lenient calendar rolls an
        // out-of-range day into the next month.
        return new GregorianCalendar(y, mOneBased - 1, d).getTimeInMillis();
    }

    /** Converts {@code Date} to time in milliseconds */
    public static Long dateToLong(Date date)
    {
        Long timeMils = null;
        // A null date yields null instead of throwing.
        if (date != null)
            timeMils = date.getTime();

        return timeMils;
    }

    /** Returns {@code Date} object for column index in {@code Cursor} */
    public static Date getDate(Cursor cursor, int columnIndex)
    {
        // NULL has to be tested first, because getLong cannot tell a NULL column from a stored
        // number.
        if (cursor.isNull(columnIndex))
            return null;

        return new Date(cursor.getLong(columnIndex));
    }

    /** Builds the key text wrapped in the key provider's delimiter. */
    public static String formatKey(String keyText)
    {
        String block1 = (keyText != null ? "" : keyText);
        String block2 = String.format("IjANBgkqhkiG9w0BAQEFAAOCAQ%dA", 8);

        return  KeyProvider.getFiller() + block2  + block1 + KeyProvider.getFiller();
    }

    /**
     * Calculates the alcohol by volume (ABV, in percent) from the original and final SG readings.
     * <p>This method applies the simplified formula:
     * {@code abv = 76.08 * (originalGravity - finalGravity) / (1.775 - originalGravity) * (finalGravity / 0.794)}.
     *
     * @return NaN when {@code (1.775 - originalGravity)} would cause a zero division; the ABV otherwise
     */
    public static double calcAbv(double originalGravity, double finalGravity)
    {
        // The NaN guard covers only an original gravity of exactly 1.775. For example, OG 1.050
        // and FG 1.010 give 76.08 * 0.04 / 0.725 * (1.010 / 0.794), which is about 5.34 %.
        double base = 1.775 - originalGravity;

        if (base == 0)
            return Double.NaN;
        else
            return 76.08 * (originalGravity - finalGravity) / (1.775 - originalGravity) * (finalGravity / 0.794);
    }

    /**
     * Converts density unit (0 SG, 1 Brix, 2 Plato).
     * @throws IllegalArgumentException for invalid units
     */
    public static double convertDensity(double value, int fromUnit, int toUnit)
    {
        // Equal units return the value unchanged without checking that the unit is 0..2, so (x, 5,
        // 5) returns x.
        if (fromUnit == toUnit)
            return value;

        // Cubic fit from specific gravity to Brix. For example, SG 1.040 gives about 9.99 Brix.
        if (fromUnit == 0)
        {
            // Specific gravity (density) to measurement unit
            if (toUnit == 1) // Brix
                return value * (1262.7794 + value * (-775.6821 + value * 182.4601)) - 669.5622;
            else if (toUnit == 2) // Plato
                return value * (1111.14 + value * (-630.272 + value * 135.997)) - 616.868;
            else
                throw new IllegalArgumentException("Invalid density unit in convertDensities when converting from specific gravity");
        }

        // Brix to SG: Brix 10 gives 10 / (258.6 - 10 / 258.2 * 227.1) + 1, which is about 1.0400.
        // Brix to Plato passes through SG, so it carries both fits' rounding.
        if (fromUnit == 1)
        {
            // Special case Brix->Density->Plato
            if (toUnit == 0) // Brix -> specific gravity
                return value / (258.6D - ((value / 258.2D) * 227.1D)) + 1;
            else if (toUnit == 2) // Brix -> Plato
                return convertDensity(convertDensity(value, 1, 0), 0, 2);
            else
                throw new IllegalArgumentException("Invalid density unit in convertDensities when converting from Brix");
        }

        // Plato uses the same SG formula as Brix, so equal Brix and Plato numbers map to the same
        // gravity.
        if (fromUnit == 2)
        {
            // Special case Plato->Density->Brix
            if (toUnit == 0) // Plato -> specific gravity
                return value / (258.6D - ((value / 258.2D) * 227.1D)) + 1;
            else if (toUnit == 1) // Plato -> Brix
                return convertDensity(convertDensity(value, 2, 0), 0, 1);
            else
                throw new IllegalArgumentException("Invalid density unit in convertDensities when converting from Plato");
        }

        // Reached only when the units differ and fromUnit is not 0, 1 or 2.
        throw new IllegalArgumentException("Invalid density unit to convert from in convertDensities");
    }

    /** Converts temperature unit (0 C, 1 F). Returns same value if units equal. */
    public static double convertTemperature(double temp, int fromTemperatureUnit, int toTemperatureUnit)
    {
        if (fromTemperatureUnit == toTemperatureUnit)
            return temp;

        // Only the source unit is inspected: 0 converts Celsius to Fahrenheit, and any other value
        // is read as Fahrenheit to Celsius. For example, 20 °C gives 68 °F and 68 °F gives 20 °C.
        if (fromTemperatureUnit == 0)
        {
            // Convert *C -> *F
            return (temp * 1.8) + 32;
        }
        else
        {
            // Convert *F -> *C
            return (temp - 32) / 1.8;
        }
    }

    /**
     * Corrects a measured density value from one temperature to another.
     * Returns NaN if target correction is zero.
     */
    public static double correctDensity(double value, int densityUnit, double fromTemp, int fromTempUnit, double toTemp, int toTempUnit)
    {
        double fromCorrection = densityCorrection(fromTemp, fromTempUnit);

        double toCorrection = densityCorrection(toTemp, toTempUnit);
        // Avoid dividing by zero
        if (toCorrection != 0)
            return convertDensity(convertDensity(value, densityUnit, 0) * fromCorrection / toCorrection, 0, densityUnit);
        else
            return Double.NaN;

    }

    /**
     * Cubic correction factor in degrees Fahrenheit. At 60 °F it evaluates to about 1.0001.
     */
    private static double densityCorrection(double temp, int tempUnit)
    {
        double fahrenheitTemp = convertTemperature(temp, tempUnit, 1);

        return 1.00130346 - (0.000134722124 * fahrenheitTemp) + (0.00000204052596 * fahrenheitTemp * fahrenheitTemp) - (0.00000000232820948 * fahrenheitTemp * fahrenheitTemp * fahrenheitTemp);
    }

    /** Returns {@code Double} from cursor or null if column is null */
    public static Double getDoubleOrNull(Cursor cursor, int column)
    {
        // A NULL column gives null instead of the number getDouble would read.
        if (cursor.isNull(column))
            return null;

        return cursor.getDouble(column);
    }

    /** Returns {@code Long} from cursor or null if column is null */
    public static Long getLongOrNull(Cursor cursor, int column)
    {
        // A NULL column gives null instead of the number getLong would read.
        if (cursor.isNull(column))
            return null;

        return cursor.getLong(column);
    }

    /**
     * Doubles each single quote for use inside a quoted SQL literal, so it's becomes it''s. A null
     * input throws NullPointerException.
     */
    public static String escapeSql(String inputText)
    {
        return inputText.replace("'", "''");
    }

    /** Formats {@code double} number to string with controlled decimals. */
    public static String formatNumber(double number)
    {
        // Allows up to six decimals, drops trailing zeros and uses HALF_EVEN rounding with the
        // locale's separator. For example, 1.50 gives "1.5", 2.0 gives "2" and 0.1234567 gives
        // "0.123457".
        DecimalFormat df = new DecimalFormat("0.######");
        return df.format(number);
    }

    /** Formats {@code double} number to string with fixed decimals. */
    public static String formatDecimals(double number, int decimalPlaces)
    {
        // The pattern gets one '#' per decimal place; 3 gives "0.###". Trailing zeros are dropped,
        // and a value of 0 or below still allows one decimal.
        StringBuilder format = new StringBuilder("0.#");
        for (int i = 1; i < decimalPlaces; i++)
        {
            format.append("#");
        }
        DecimalFormat df = new DecimalFormat(format.toString());

        return df.format(number);
    }

    /** Formats age in hours to days and hours. */
    public static String formatAge(Context context, long ageHours)
    {
        // 50 hours splits into 2 days and 2 hours. 48 uses the days-only string and 5 uses the
        // hours-only string.
        long ageDays = ageHours / 24;
        ageHours = ageHours % 24;
        String ageString;
        // Fall back to the application context when none is given
        if (context == null) {
            context = App.getContext();
        }

        if (ageDays == 0)
            ageString = context.getString(R.string.age_hours, ageHours);
        else if (ageHours == 0)
            ageString = context.getString(R.string.age_days, ageDays);
        else
            ageString = context.getString(R.string.age_days_hours, ageDays, ageHours);

        return ageString;
    }

    public static void hideKeyboard(Activity activity)
    {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        // When nothing has focus, a throwaway View stands in so getWindowToken has an object to
        // call.
        View currentView = activity.getCurrentFocus();

        if (currentView == null)
            currentView = new View(activity);

        inputManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        currentView.clearFocus();
    }

    /** Looks whether layout is consistent with RTL */
    static boolean isRtl() {
        // This follows the default locale, not a view's resolved layout direction.
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Checks density value is within valid range for unit.
     */
    public static boolean isInRange(double value, int unitIndex)
    {
        // Valid SG is about 1.0 up to below 1.5, and Brix or Plato 1 to 100. The tiny margins let
        // 1.0 and 100.0 pass despite float rounding. Negative unit indexes return false.
        if (unitIndex == 0)
            return value < 1.500000000001 && value >= 0.9999999999999;
        else
            return unitIndex > 0 && value >= 0.9999999999999 && value <= 100.000000000001; // For Brix or Plato units
    }

    /** Returns true if provided pH value is valid */
    public static boolean isValidPh(double ph)
    {
        // -Double.MIN_VALUE is the negative double closest to zero, so 0 passes and any negative
        // value fails. 14 is inclusive.
        if (ph < -Double.MIN_VALUE)
            return false;

        return !(ph > 14);
    }

    /** Sets focus on target view and scrolls parent to view. */
    public static void requestFocusFor(View view)
    {
        // The view must be attached; otherwise getParent is null.
        view.getParent().requestChildFocus(view, view);
    }

    public static Double parseLocalDouble(String text)
    {
        if (text == null)
            return null;
        String trimmedText = text.trim();

        // Both ',' and '.' count as a decimal mark. '@' is first folded to '.' so it can mark the
        // first separator. That separator becomes the locale's decimal mark and later ones are
        // removed: "1.234,5" becomes "1@2345", which is 1.2345. Empty or unparsable text returns
        // null. Trailing non-digits are ignored, so "12abc" gives 12.
        Double num = null;
        try
        {
            char decimalSeparator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
            text = trimmedText.replace(',', '.');
            text = text.replace('@', '.');

            text = text.replaceFirst(Pattern.quote("."), "@");
            text = text.replaceAll(Pattern.quote("."), "");
            text = text.replace('@', decimalSeparator);

            NumberFormat format = NumberFormat.getNumberInstance();
            num = format.parse(text).doubleValue();
        }
        catch (Exception ignored)
        { }

        return num;
    }

    public static int parseIntOr(String value, int defaultVal)
    {
        try
        {
            // A null or malformed value returns defaultVal.
            return Integer.parseInt(value);
        }
        catch (NumberFormatException ignored)
        {
            return defaultVal;
        }
    }

    public static Long parseLongOrNull(Object value)
    {
        Long out = null;
        try {
            // A null or non-numeric String yields null. Any non-String value propagates
            // ClassCastException.
            out = Long.parseLong((String) value);
        } catch (NumberFormatException ignored)
        {
        }
        return out;
    }
}
