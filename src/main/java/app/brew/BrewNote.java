/*
 * Represents one dated note on a brew with optional measurements: pH, temperature, raw and
 * corrected density, calibration temperature and an original density, each with an integer unit
 * index. fromCursor fills it from a cursor row and requires the id, brew id, text and date
 * columns. Original density and its unit are set only when the cursor comes from the notes view,
 * which derives them. The text getters format values for display and look unit names up in
 * string-array resources by index; getAbvText combines the original and current densities through
 * DataUtils.
 */
package app.brew;

import android.content.Context;
import android.database.Cursor;

import java.util.Date;
import java.util.Locale;

import net.telsarel.kombucha.App;
import net.telsarel.kombucha.R;

import app.util.DataUtils;

public class BrewNote {
    private long id;
    private long brewId;
    private String text;
    private Date date = new Date();
    /**
     * Measurement fields are boxed so that an unrecorded value stays null and its text getter
     * returns null.
     */
    private Double ph = null;
    private Double temperature = null;
    private Double density = null;
    private Double densityCorrected = null;
    private Double originalDensity = null;
    private Double calibrationTemperature = null;
    /**
     * Unit fields are indexes into the matching resource string arrays. 0 is both the default and
     * the value used when the column holds NULL.
     */
    private int temperatureUnit = 0;
    private int calibrationTemperatureUnit = 0;
    private int densityUnit = 0;
    private int originalDensityUnit = 0;

    /**
     * Create a BrewNote
     */
    public BrewNote(long brewId, long id, String text, Date date) {
        this.setBrewId(brewId);
        this.setId(id);
        this.setText(text);
        // A null date is replaced by the current time, so a newly built note always has a date for
        // getDateString and toString.
        this.setDate(date == null ? new Date() : date);
    }

    public static BrewNote fromCursor(Cursor cursor) {
        BrewNote result = null;
        int idx = -1;

        // A null cursor or one with no row gives null. A cursor before its first row is moved
        // there; otherwise the current row is read. The four constructor columns must exist, or
        // getColumnIndexOrThrow throws.
        if (cursor != null && (cursor.isBeforeFirst() == false || cursor.moveToFirst())
                && cursor.isAfterLast() == false) {
            result = new BrewNote(cursor.getLong(cursor.getColumnIndexOrThrow(BrewNotesTable.BrewNoteColumns.BREW_ID)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(BrewNotesTable.BrewNoteColumns._ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(BrewNotesTable.BrewNoteColumns.BREW_NOTE_TEXT)),
                    DataUtils.getDate(cursor, cursor.getColumnIndexOrThrow(BrewNotesTable.BrewNoteColumns.BREW_NOTE_DATE))
            );

            // The remaining columns are optional. DataUtils.getDoubleOrNull keeps NULL as null, so
            // an empty reading is not mistaken for 0.
            idx = cursor.getColumnIndex(BrewNotesTable.BrewNoteColumns.BREW_PH);
            if (idx != -1) {
                result.setPh(DataUtils.getDoubleOrNull(cursor, idx));
            }

            idx = cursor.getColumnIndex(BrewNotesTable.BrewNoteColumns.BREW_TEMPERATURE);
            if (idx != -1) {
                result.setTemperature(DataUtils.getDoubleOrNull(cursor, idx));
            }

            idx = cursor.getColumnIndex(BrewNotesTable.BrewNoteColumns.BREW_CALIBRATION_TEMPERATURE);
            if (idx != -1) {
                result.setCalibrationTemperature(DataUtils.getDoubleOrNull(cursor, idx));
            }

            idx = cursor.getColumnIndex(BrewNotesTable.BrewNoteColumns.BREW_DENSITY);
            if (idx != -1) {
                result.setDensity(DataUtils.getDoubleOrNull(cursor, idx));
            }

            // This column and the original density unit exist only in the notes view. A note read
            // from the base table therefore leaves originalDensity null, and getAbvText returns
            // null.
            idx = cursor.getColumnIndex(BrewNotesTable.BrewNoteColumns.BREW_ORIGINAL_DENSITY);
            if (idx != -1) {
                result.setOriginalDensity(DataUtils.getDoubleOrNull(cursor, idx));
            }

            idx = cursor.getColumnIndex(BrewNotesTable.BrewNoteColumns.BREW_DENSITY_CORRECTED);
            if (idx != -1) {
                result.setDensityCorrected(DataUtils.getDoubleOrNull(cursor, idx));
            }

            idx = cursor.getColumnIndex(BrewNotesTable.BrewNoteColumns.BREW_TEMPERATURE_UNIT);
            if (idx != -1) {
                // A NULL unit becomes index 0; the same rule applies to the three unit columns
                // below.
                Long temperatureUnit = DataUtils.getLongOrNull(cursor, idx);
                result.setTemperatureUnit(temperatureUnit != null ? temperatureUnit.intValue() : 0);
            }

            idx = cursor.getColumnIndex(BrewNotesTable.BrewNoteColumns.BREW_CALIBRATION_TEMPERATURE_UNIT);
            if (idx != -1) {
                Long calibrationTemperatureUnit = DataUtils.getLongOrNull(cursor, idx);
                result.setCalibrationTemperatureUnit(calibrationTemperatureUnit != null ? calibrationTemperatureUnit.intValue() : 0);
            }

            idx = cursor.getColumnIndex(BrewNotesTable.BrewNoteColumns.BREW_DENSITY_UNIT);
            if (idx != -1) {
                Long densityUnit = DataUtils.getLongOrNull(cursor, idx);
                result.setDensityUnit(densityUnit != null ? densityUnit.intValue() : 0);
            }

            idx = cursor.getColumnIndex(BrewNotesTable.BrewNoteColumns.BREW_ORIGINAL_DENSITY_UNITS);
            if (idx != -1) {
                Long originalDensityUnit = DataUtils.getLongOrNull(cursor, idx);
                result.setOriginalDensityUnit(originalDensityUnit != null ? originalDensityUnit.intValue() : 0);
            }

        }

        return result;
    }

    public void setDensityCorrected(Double densityCorrected) {
        this.densityCorrected = densityCorrected;
    }

    public void setDensity(Double density) {
        this.density = density;
    }

    public void setDensityUnit(int densityUnit) {
        this.densityUnit = densityUnit;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setBrewId(long brewId) {
        this.brewId = brewId;
    }

    public void setOriginalDensity(Double originalDensity) {
        this.originalDensity = originalDensity;
    }

    public void setOriginalDensityUnit(int originalDensityUnit) {
        this.originalDensityUnit = originalDensityUnit;
    }

    public void setPh(Double ph) {
        this.ph = ph;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public void setTemperatureUnit(int temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    @Override
    public String toString() {
        // Uses Date.toString, not the app's date-time format that getDateString applies.
        return this.date.toString();
    }

    public String getAbvText() {
        String result = null;
        double original = 0;
        double current = 0;

        // ABV needs an original reading plus either a measured or a corrected current
        // reading. Otherwise the result is null.
        if (getOriginalDensity() != null && (getDensity() != null || getDensityCorrected() != null)) {
            current = getDensityCorrected() != null ? getDensityCorrected() : getDensity();

            // Both values go to unit 0 before the ABV is calculated, so readings recorded in
            // different units still compare. The current value is converted with this note's
            // densityUnit even when it came from the corrected reading.
            original = DataUtils.convertDensity(getOriginalDensity(), getOriginalDensityUnit(), 0);
            current = DataUtils.convertDensity(current, getDensityUnit(), 0);
            double abv = DataUtils.calcAbv(original, current);

            // Formats two decimals plus a percent sign in the device locale. Example: an ABV of
            // 5.126 gives "5.13%" where the decimal separator is a point.
            result = String.format(Locale.getDefault(), "%.2f%%", abv);
        }

        return result;
    }

    public long getId() {
        return id;
    }

    public Double getCalibrationTemperature() {
        return calibrationTemperature;
    }

    public int getCalibrationTemperatureUnit() {
        return calibrationTemperatureUnit;
    }

    public Double getDensityCorrected() {
        return densityCorrected;
    }

    public String getDensityCorrectedText() {
        // Null when no corrected density was recorded. Otherwise it is the value to four decimals
        // followed by the name for densityUnit, the same unit used for the raw reading.
        return getDensityCorrected() == null ? null : String.format(Locale.getDefault(), "%s %s",
            DataUtils.formatDecimals(getDensityCorrected(), 4),
            getDensityUnitName());
    }

    public Double getDensity() {
        return density;
    }

    public String getDensityText() {
        return getDensity() == null ? null : String.format(Locale.getDefault(), "%s %s",
            DataUtils.formatDecimals(getDensity(), 4),
            getDensityUnitName());
    }

    public int getDensityUnit() {
        return densityUnit;
    }

    /**
     * Resolves the name from the param_units_density array on each call; an index at or past the
     * end of the array gives an empty string.
     */
    public String getDensityUnitName() {
        Context context = App.getContext();
        String[] units = context.getResources().getStringArray(R.array.param_units_density);
        if (getDensityUnit() < units.length) {
            return units[getDensityUnit()];
        }
        return "";
    }

    public String getDateString() {
        // Formats with the shared date-time format from DataUtils.
        return DataUtils.dateTimeFormat.format(date);
    }

    public String getText() {
        return text;
    }

    public Date getDate() {
        return date;
    }

    public long getBrewId() {
        return brewId;
    }

    public Double getOriginalDensity() {
        return originalDensity;
    }

    public int getOriginalDensityUnit() {
        return originalDensityUnit;
    }

    public Double getPh() {
        return ph;
    }

    public String getPhText() {
        // Two decimals and no unit.
        return this.ph == null ? null : DataUtils.formatDecimals(this.ph, 2);
    }

    public Double getTemperature() {
        return temperature;
    }

    public String getTemperatureText() {
        // Two decimals plus the name for temperatureUnit, or null when no temperature was
        // recorded.
        return getTemperature() == null ? null : String.format(Locale.getDefault(), "%s %s",
            DataUtils.formatDecimals(getTemperature(), 2),
            getTemperatureUnitName());
    }

    public int getTemperatureUnit() {
        return temperatureUnit;
    }

    /**
     * Same lookup as getDensityUnitName, but against the temperature unit array.
     */
    public String getTemperatureUnitName() {
        Context context = App.getContext();
        String[] units = context.getResources().getStringArray(R.array.param_units_temp);
        if (getTemperatureUnit() < units.length) {
            return units[getTemperatureUnit()];
        }
        return "";
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCalibrationTemperature(Double calibrationTemperature) {
        this.calibrationTemperature = calibrationTemperature;
    }

    public void setCalibrationTemperatureUnit(int calibrationTemperatureUnit) {
        this.calibrationTemperatureUnit = calibrationTemperatureUnit;
    }

}
