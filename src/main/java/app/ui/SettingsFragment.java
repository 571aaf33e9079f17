/*
 * Builds the settings screen from the app_preferences XML and adds behaviour to two entries: the
 * backup entry opens ImportExportActivity and the night mode list applies the chosen mode
 * app-wide. Both actions require premium status read from the hosting BaseActivity; without it a
 * BecomePremiumDialogFragment is shown with a message and the price. With any other host activity
 * neither action does anything.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.billing.BaseActivity;

import net.telsarel.kombucha.ImportExportActivity;

public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(net.telsarel.kombucha.R.xml.app_preferences);

        // The cast assumes the night mode key names a ListPreference in that XML.
        final ListPreference nightModeListPreference = (ListPreference) getPreferenceScreen().findPreference(getString(net.telsarel.kombucha.R.string.sp_key_night_mode));

        getPreferenceScreen().findPreference(getString(net.telsarel.kombucha.R.string.sp_key_backup)).setOnPreferenceClickListener(this::onBackupPreferenceClick);

        // getEntry is null when no value is stored, in which case the summary from the XML is left
        // as it is.
        final CharSequence variantStr = nightModeListPreference.getEntry();

        if (variantStr != null) {
            nightModeListPreference.setSummary(variantStr);
        }

        // The lambda passes the captured list preference so the handler can read its entries
        // without casting changedPreference.
        nightModeListPreference.setOnPreferenceChangeListener((changedPreference, newValue) -> onNightModeChanged(nightModeListPreference, changedPreference, newValue));
    }

    private boolean onBackupPreferenceClick(final Preference preference) {
        final FragmentActivity activity = getActivity();

        if (activity instanceof BaseActivity) {
            final BaseActivity baseActivity = (BaseActivity) activity;
            final boolean premium = baseActivity.isPremium();
            final String premiumCost = baseActivity.getPremiumCost();

            if (premium) {
                startActivity(new Intent(getActivity(), ImportExportActivity.class));
                return true;
            }

            final FragmentManager fm = getChildFragmentManager();
            BecomePremiumDialogFragment dialogFragment = BecomePremiumDialogFragment.newInstance(getString(net.telsarel.kombucha.R.string.premium_version_required_for_functionality), premiumCost);
            dialogFragment.show(fm, "fragment_become_premium");
        }

        // Returning false reports the click as not handled, both for non-premium users and for
        // other host activities.
        return false;
    }

    private boolean onNightModeChanged(final ListPreference preference, final Preference changedPreference, final Object newValue) {
        if (newValue != null) {
            // findIndexOfValue maps the new value string to its position in the entries array,
            // whose text becomes the summary.
            final int index = preference.findIndexOfValue(newValue.toString());
            preference.setSummary(preference.getEntries()[index].toString());

            final FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) {
                final BaseActivity baseActivity = (BaseActivity) activity;
                final boolean premium = baseActivity.isPremium();
                final String premiumCost = baseActivity.getPremiumCost();

                if (premium) {
                    // Values are expected to be integer strings; a non-integer value would make
                    // parseInt throw.
                    final int value = Integer.parseInt(newValue.toString());

                    // Only the four AppCompatDelegate night modes are applied; any other number is
                    // refused.
                    if (value == AppCompatDelegate.MODE_NIGHT_NO ||
                            value == AppCompatDelegate.MODE_NIGHT_YES ||
                            value == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM ||
                            value == AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY) {
                        AppCompatDelegate.setDefaultNightMode(value);
                        // Returning true lets the preference store the new value; every false
                        // return keeps the previously stored one.
                        return true;
                    } else {
                        return false;
                    }
                }

                final FragmentManager fm = getChildFragmentManager();
                final BecomePremiumDialogFragment dialogFragment = BecomePremiumDialogFragment.newInstance(getString(net.telsarel.kombucha.R.string.premium_version_required_for_night_mode), premiumCost);
                dialogFragment.show(fm, "fragment_become_premium");
            }
        }

        return false;
    }
}
