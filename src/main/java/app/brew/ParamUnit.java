/*
 * Builds selectable density and temperature units from pairs of string-array resources, where each
 * unit's index is its position in the title array. The Companion holds both builders and is
 * reached only through the static companion field, because its constructor is private.
 */
package app.brew;

import java.util.ArrayList;
import java.util.Collections;

import net.telsarel.kombucha.App;
import net.telsarel.kombucha.R;

public final class ParamUnit {

    public static final Companion companion = new Companion();
    private int index;
    private String name;
    private String description;

    public static final class Companion {
        private Companion() {
        }


        /**
         * Each call reads the resources again and returns a new list. Titles and descriptions are
         * paired by position, so the description array needs at least as many entries as the title
         * array, or get throws IndexOutOfBoundsException. For titles {a, b}, the result holds
         * units with indexes 0 and 1.
         */
        public final ArrayList<ParamUnit> getDensityUnits() {
            ArrayList<ParamUnit> units = new ArrayList<>();
            ArrayList<String> densityTitles = new ArrayList<>();
            ArrayList<String> densityDescriptions = new ArrayList<>();
            Collections.addAll(densityTitles, App.getContext().getResources().getStringArray(R.array.param_units_density));
            Collections.addAll(densityDescriptions, App.getContext().getResources().getStringArray(R.array.param_units_density_desc));
            int count = densityTitles.size();
            for (int index = 0; index < count; index++) {
                String title = densityTitles.get(index);
                String description = densityDescriptions.get(index);
                units.add(new ParamUnit(index, title, description));
            }
            return units;
        }

        /**
         * Works the same way as getDensityUnits but with the temperature arrays. Descriptions
         * beyond the number of titles are ignored.
         */
        public final ArrayList<ParamUnit> getTempUnits() {
            ArrayList<ParamUnit> units = new ArrayList<>();
            ArrayList<String> tempTitles = new ArrayList<>();
            ArrayList<String> tempDescriptions = new ArrayList<>();
            Collections.addAll(tempTitles, App.getContext().getResources().getStringArray(R.array.param_units_temp));
            Collections.addAll(tempDescriptions, App.getContext().getResources().getStringArray(R.array.param_units_temp_desc));
            int count = tempTitles.size();
            for (int index = 0; index < count; index++) {
                String title = tempTitles.get(index);
                String description = tempDescriptions.get(index);
                units.add(new ParamUnit(index, title, description));
            }
            return units;
        }
    }

    /**
     * The index is stored exactly as given; the Companion builders pass each unit's position in
     * its resource array.
     */
    public ParamUnit(int index, String unitName, String unitDescription) {
        this.index = index;
        this.name = unitName;
        this.description = unitDescription;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getName() {
        return this.name;
    }

    public final int getIndex() {
        return this.index;
    }
}
