/*
 * Builds the general settings screen from an XML preference resource inside the shared preferences
 * layout. onCreate fills the theme list from the injected ViewConfig list, then walks the screen
 * so each list and text preference shows its current value as its summary. While the activity is
 * resumed, a shared preference listener refreshes only the preference whose key changed. The
 * listener is removed in onPause.
 */
package pl.taltaza.motolog.app.ui.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.view.LayoutInflater;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import javax.inject.Inject;

import pl.taltaza.android.arch.activity.BaseActivity;
import pl.taltaza.android.arch.base.component.BaseComponent;
import pl.taltaza.android.arch.theme.ViewConfig;
import pl.taltaza.motolog.R;
import pl.taltaza.motolog.app.di.activity.component.Component;

public class PreferencesGeneralActivity extends BaseActivity<BaseComponent> implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Injected through injectComponent. onCreate reads it right after super.onCreate, so it must
     * be set by then.
     */
    @Inject
    List<ViewConfig> themes;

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

        addPreferencesFromResource(R.xml.preferences_general);

        // The key comes from a string resource. The cast assumes the XML declares a ListPreference
        // under that key.
        ListPreference themesPref = (ListPreference) findPreference(getString(R.string.prefGeneralSelectedThemeKey));
        // Two parallel arrays: entry i shows the theme's name and stores its numeric id as text,
        // e.g. a theme with id 3 is saved as "3".
        String[] themeNames = new String[themes.size()];
        String[] themeIds = new String[themes.size()];
        for (int i = 0; i < themes.size(); i++) {
            themeNames[i] = getString(themes.get(i).getNameResId());
            themeIds[i] = Integer.toString(themes.get(i).getId());
        }
        // Entries and values must keep the same length and order, because ListPreference maps a
        // stored value back to its label by index.
        themesPref.setEntries(themeNames);
        themesPref.setEntryValues(themeIds);

        // Only the direct children of the screen are visited here; updateSummaries descends into
        // categories.
        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
            Preference preference = getPreferenceScreen().getPreference(i);
            updateSummaries(preference);
        }

        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        this.setTitle(getString(R.string.settings) + " > " + getString(R.string.pref_label_general));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so summaries follow edits only while the screen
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
        // findPreference gives null for keys not on this screen; every instanceof check in
        // updateSummary is false for null, so such keys change nothing.
        updateSummary(findPreference(key));
    }

    /**
     * Recursive walk: categories are expanded child by child at any depth, and every other
     * preference gets its summary set.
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
        // getEntry returns the label that matches the stored value, such as a theme name rather
        // than its id, and null when no entry matches.
        if (preference instanceof ListPreference) { // if is list, then update summary with current value
            preference.setSummary(((ListPreference) preference).getEntry());
        }
        // Text preferences show their stored text as is.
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
