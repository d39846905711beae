/*
 * Builds the quick calculator settings screen from its own XML resource. onCreate makes sure the
 * volume-unit list has a value, supplies its three choices in code, then sets the summary of every
 * preference on the screen. While the activity is resumed, a shared preference listener refreshes
 * only the preference whose key changed. Summaries show list labels, raw text, and for the
 * distance checkbox a metric or imperial label.
 */
package pl.taltaza.motolog.app.ui.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.view.LayoutInflater;

import androidx.appcompat.widget.Toolbar;

import pl.taltaza.android.arch.activity.BaseActivity;
import pl.taltaza.android.arch.base.component.BaseComponent;
import pl.taltaza.motolog.R;
import pl.taltaza.motolog.app.di.activity.component.Component;

public class PreferencesQuickCalcActivity extends BaseActivity<BaseComponent> implements SharedPreferences.OnSharedPreferenceChangeListener {

    LayoutInflater inflater;

    /*
         ****************************************************************************************************************
          Activity methods
         ****************************************************************************************************************
     */

    @Override
    public void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.actpreferences);

        inflater = LayoutInflater.from(this);

        addPreferencesFromResource(R.xml.preferences_quick_calc);

        ListPreference volUnitPref = (ListPreference) findPreference(getString(R.string.prefQuickCalcVolUnitKey));
        // if nothing selected then select this "litres"
        if (volUnitPref.getValue() == null) {
            // The default is written before the entries are set, so on a first visit "litres" is
            // stored and getEntry later finds it among the ids below.
            volUnitPref.setValue("litres");
        }
        // create a list of available volume units
        String[] volUnitNames = {getString(R.string.volume_unit_long_litres), getString(R.string.volume_unit_short_gallon_uk),
                getString(R.string.volume_unit_short_gallon_us)};
        // Ids are stored and names are shown, paired by position, e.g. "uk_gal" shows the UK
        // gallon label. Reordering one array without the other would attach stored values to the
        // wrong labels.
        String[] volUnitIds = {"litres", "uk_gal", "us_gal"};
        volUnitPref.setEntries(volUnitNames);
        volUnitPref.setEntryValues(volUnitIds);

        // calc summaries
        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
            // Each top-level item of the screen; categories are expanded by updateSummaries.
            Preference preference = getPreferenceScreen().getPreference(i);
            updateSummaries(preference);
        }

        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        this.setTitle(getString(R.string.settings) + " > " + getString(R.string.pref_quick_calc_label));
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // A key not on this screen yields null, which fails every instanceof test and changes
        // nothing.
        updateSummary(findPreference(key));
    }

    /**
     * Recursion goes through nested categories until it reaches leaf preferences, which
     * updateSummary then handles.
     */
    private void updateSummaries(Preference preference) {
        if (preference instanceof PreferenceCategory) {
            PreferenceCategory category = (PreferenceCategory) preference;
            for (int i = 0; i < category.getPreferenceCount(); ++i) {
                Preference prefInCategory = category.getPreference(i);
                updateSummaries(prefInCategory);
            }
        } else {
            updateSummary(preference);
        }
    }


    private void updateSummary(Preference preference) {
        // Only the distance checkbox gets a summary here; any other checkbox keeps its current
        // summary.
        if (preference instanceof CheckBoxPreference) {
            if (preference.getKey().equals(getString(R.string.prefQuickCalcDistMetricKey))) {
                // Checked means metric: ticking the box switches the summary from the imperial
                // label to the metric one.
                preference.setSummary(((CheckBoxPreference) preference).isChecked() ?
                                getString(R.string.pref_quick_calc_label_distance_metric) :
                                getString(R.string.pref_quick_calc_label_distance_imperial)
                );
            }
        }
        // These are separate ifs rather than else-if, but the three preference classes are
        // distinct, so a preference falls into at most one branch.
        if (preference instanceof ListPreference) { // if is list, then update summary with current value
            preference.setSummary(((ListPreference) preference).getEntry());
        }
        if (preference instanceof EditTextPreference) {
            preference.setSummary(((EditTextPreference) preference).getText());
        }
    }


    /*
         ****************************************************************************************************************
          DI - Dependency Injection
         ****************************************************************************************************************
     */

    @Override
    public void injectComponent(BaseComponent injectable) {

        ((Component) injectable).inject(this);
    }
}
