/*
 * Builds the vehicle settings screen from its XML resource inside the shared preferences layout.
 * Checkbox preferences show a visible or hidden summary that matches their checked state. onCreate
 * sets these once, and while the activity is resumed a shared preference listener refreshes the
 * checkbox whose key changed. Other preference types are left untouched.
 */
package pl.taltaza.motolog.app.ui.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import androidx.appcompat.widget.Toolbar;

import pl.taltaza.android.arch.activity.BaseActivity;
import pl.taltaza.android.arch.base.component.BaseComponent;
import pl.taltaza.motolog.R;
import pl.taltaza.motolog.app.di.activity.component.Component;

public class PreferencesVehicleActivity extends BaseActivity<BaseComponent> implements SharedPreferences.OnSharedPreferenceChangeListener {

    /*
        ****************************************************************************************************************
         Activity methods
        ****************************************************************************************************************
     */

    @Override
    public void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.actpreferences);

        addPreferencesFromResource(R.xml.preferences_vehicle_fragment);

        // Only the direct children of the screen are visited, and updateSummaries does not descend
        // into categories. A checkbox inside a category therefore gets its summary only once its
        // value changes.
        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
            Preference preference = getPreferenceScreen().getPreference(i);
            updateSummaries(preference);
        }

        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        this.setTitle(getString(R.string.settings) + " > " + getString(R.string.vehicle));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the listener is active only while the screen
        // is in front.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // May be null for a key outside this screen; updateSummary then does nothing because
        // instanceof is false for null.
        Preference preference = findPreference(key);
        updateSummary(preference);
    }

    /**
     * Unlike the other settings screens, this passes the preference straight through with no
     * category recursion.
     */
    private void updateSummaries(Preference preference) {
        updateSummary(preference);
    }

    private void updateSummary(Preference preference) {
        // Checked shows the visible label and unchecked the hidden one; the same rule applies to
        // every checkbox whatever its key.
        if (preference instanceof CheckBoxPreference) {
            preference.setSummary(((CheckBoxPreference) preference).isChecked() ?
                            getString(R.string.pref_summary_visible) :
                            getString(R.string.pref_summary_hidden)
            );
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
