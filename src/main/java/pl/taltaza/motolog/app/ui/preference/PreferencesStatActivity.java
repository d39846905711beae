/*
 * Builds the statistics settings screen from its own XML resource. onCreate fills the default-page
 * list from StatPages, sets default values on the list checkboxes and computes every summary.
 * onResume registers the change listener and recomputes all summaries plus the format screen's
 * summary; onPause unregisters the listener. updateSummary alone decides what each preference
 * shows: font-size or visibility labels for checkboxes, HTML titles built from the stored economy
 * formats, list labels, raw text, and a joined summary of the four economy formats. The format
 * values are read from the default SharedPreferences opened in onCreate.
 */
package pl.taltaza.motolog.app.ui.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.view.LayoutInflater;

import androidx.appcompat.widget.Toolbar;

import pl.taltaza.android.arch.activity.BaseActivity;
import pl.taltaza.android.arch.base.component.BaseComponent;
import pl.taltaza.motolog.R;
import pl.taltaza.motolog.app.di.activity.component.Component;
import pl.taltaza.motolog.app.ui.stat.StatPages;
import pl.taltaza.motolog.app.utils.Preferences;

public class PreferencesStatActivity extends BaseActivity<BaseComponent> implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Decimal text of StatPages.DEFAULT_PAGE_ID in the same "%d" form used for the list's entry
     * values, so it matches one of them whenever that id is among getPageIds.
     */
    public static final String defaultPageId = String.format("%d", StatPages.DEFAULT_PAGE_ID);
    LayoutInflater inflater;
    /**
     * Set in onCreate and read by updateSummary for every economy format key, so it must be opened
     * before any summary is computed.
     */
    SharedPreferences sharedPreferences;

    /*
         ****************************************************************************************************************
          Activity methods
         ****************************************************************************************************************
     */

    @Override
    public void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.actpreferences);

        this.inflater = LayoutInflater.from(this);
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        addPreferencesFromResource(R.xml.preferences_stat);

        // create list of all stat pages
        int[] ids = StatPages.getPageIds();
        // Parallel to ids: idsString[i] is the decimal text of ids[i], e.g. 2 becomes "2".
        String[] idsString = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            idsString[i] = String.format("%d", ids[i]);
        }
        // Titles are requested for the same ids array, and the list below pairs titles[i] with
        // idsString[i] by position.
        String[] titles = StatPages.getPageTitles(this, ids);
        // assign values
        ListPreference defaultPagePref = (ListPreference) findPreference(getString(R.string.prefStatDefaultPageIdKey));
        // select the default page if nothing is selected
        if (defaultPagePref.getValue() == null) {
            // Stored before the entries exist; once setEntries and setEntryValues run, getEntry
            // can resolve this id to its title.
            defaultPagePref.setValue(defaultPageId);
        }
        // Entries and entry values must keep equal length and matching order, or a stored page id
        // would show the wrong title.
        defaultPagePref.setEntries(titles);
        defaultPagePref.setEntryValues(idsString);

        // set default values
        ((CheckBoxPreference) findPreference(getString(R.string.prefStatFillListItemBigSizeKey))).setDefaultValue(false);
        ((CheckBoxPreference) findPreference(getString(R.string.prefStatBillListItemBigSizeKey))).setDefaultValue(false);
        ((CheckBoxPreference) findPreference(getString(R.string.prefStatReminderListItemBigSizeKey))).setDefaultValue(false);
        ((CheckBoxPreference) findPreference(getString(R.string.prefStatFillListFuelEconomyVisibilityKey))).setDefaultValue(true);
        ((CheckBoxPreference) findPreference(getString(R.string.prefStatFillListFuelEconomyInvertedVisibilityKey))).setDefaultValue(true);
        ((CheckBoxPreference) findPreference(getString(R.string.prefStatFillListPriceEconomyVisibilityKey))).setDefaultValue(false);
        ((CheckBoxPreference) findPreference(getString(R.string.prefStatFillListPriceEconomyInvertedVisibilityKey))).setDefaultValue(false);
        ((CheckBoxPreference) findPreference(getString(R.string.prefStatFillListPriceEconomyAllVisibilityKey))).setDefaultValue(true);
        ((CheckBoxPreference) findPreference(getString(R.string.prefStatFillListPriceEconomyInvertedAllVisibilityKey))).setDefaultValue(false);

        // calc summaries
        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
            // Top-level items only; categories are walked by updateSummaries. This first pass
            // already reads sharedPreferences, which is why it is opened above.
            Preference preference = getPreferenceScreen().getPreference(i);
            updateSummaries(preference);
        }

        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        this.setTitle(getString(R.string.settings) + " > " + getString(R.string.button_stats));
    }


    @Override
    protected void onResume() {

        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // The listener only refreshes the preference whose key changed. The economy titles and
        // the format screen's summary are built from other keys, so they are recomputed each time
        // this screen comes back to the front.
        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
            updateSummaries(getPreferenceScreen().getPreference(i));
        }
        // findPreference searches by key through the whole hierarchy, so the format screen gets
        // its summary even when it sits inside a nested screen that the loop above treats as a
        // leaf and does not enter.
        updateSummary(findPreference(getString(R.string.prefScreenStatFormatKey)));
    }

    @Override
    protected void onPause() {

        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        // A key not found on this screen yields null, which matches none of the instanceof checks
        // in updateSummary.
        updateSummary(findPreference(key));
    }

    // shows the current value of each preference, descending into categories
    private void updateSummaries(Preference preference) {
        // PreferenceScreen is not a PreferenceCategory, so a nested screen is handed to
        // updateSummary whole instead of being entered.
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

    /**
     * Sets the summary of one preference by its type and key, and for the economy visibility
     * checkboxes also the title. Each economy title is a string resource formatted with one
     * Preferences.Companion format result and then parsed as HTML. The unit and multiplier
     * arguments come from sharedPreferences, falling back to km, litres, 100 for direct formats
     * and 1 for inverted ones.
     */
    private void updateSummary(Preference preference) {
        if (preference instanceof CheckBoxPreference) {
            // The three size checkboxes share one rule: checked shows the big font label,
            // unchecked the small one.
            if (preference.getKey().equals(getString(R.string.prefStatFillListItemBigSizeKey))) {
                preference.setSummary(((CheckBoxPreference) preference).isChecked() ?
                                getString(R.string.font_size_big) :
                                getString(R.string.font_size_small)
                );
            } else if (preference.getKey().equals(getString(R.string.prefStatBillListItemBigSizeKey))) {
                preference.setSummary(((CheckBoxPreference) preference).isChecked() ?
                                getString(R.string.font_size_big) :
                                getString(R.string.font_size_small)
                );
            } else if (preference.getKey().equals(getString(R.string.prefStatReminderListItemBigSizeKey))) {
                preference.setSummary(((CheckBoxPreference) preference).isChecked() ?
                                getString(R.string.font_size_big) :
                                getString(R.string.font_size_small)
                );
            } else if (preference.getKey().equals(getString(R.string.prefStatFillListFuelEconomyVisibilityKey))) {
                // From here on, each visibility checkbox shows visible or hidden by its checked
                // state. Its title also embeds the currently stored unit format.
                preference.setSummary(((CheckBoxPreference) preference).isChecked() ?
                                getString(R.string.pref_summary_visible) :
                                getString(R.string.pref_summary_hidden)
                );
                // Volume unit, multiplier and distance unit, defaulting to litres, 100 and km, so
                // with nothing stored the title embeds formatFuelEconomy(litres, 100, km).
                preference.setTitle(Html.fromHtml(getString(R.string.prefStatFillListFuelEconomyVisibilityTitle,
                                Preferences.Companion.formatFuelEconomy(this,
                                                sharedPreferences.getString(getString(R.string.prefStatFormatFuelEconomyVolUnit), "litres"),
                                                sharedPreferences.getInt(getString(R.string.prefStatFormatFuelEconomyTimes), 100),
                                                sharedPreferences.getString(getString(R.string.prefStatFormatFuelEconomyDistanceUnit), "km")
                                )
                )));
            } else if (preference.getKey().equals(getString(R.string.prefStatFillListFuelEconomyInvertedVisibilityKey))) {
                preference.setSummary(((CheckBoxPreference) preference).isChecked() ?
                                getString(R.string.pref_summary_visible) :
                                getString(R.string.pref_summary_hidden)
                );
                // The inverted form takes the distance unit first and the volume unit last, with a
                // multiplier defaulting to 1, so the default arguments are km, 1, litres.
                preference.setTitle(Html
                                .fromHtml(getString(R.string.prefStatFillListFuelEconomyInvertedVisibilityTitle,
                                                Preferences.Companion.formatFuelEconomyInverted(this,
                                                                sharedPreferences.getString(
                                                                                getString(R.string.prefStatFormatFuelEconomyInvertedDistanceUnit),
                                                                                "km"),
                                                                sharedPreferences.getInt(getString(R.string.prefStatFormatFuelEconomyInvertedTimes), 1),
                                                                sharedPreferences.getString(
                                                                                getString(R.string.prefStatFormatFuelEconomyInvertedVolUnit),
                                                                                "litres")
                                                )
                                )));
            } else if (preference.getKey().equals(getString(R.string.prefStatFillListPriceEconomyVisibilityKey))) {
                preference.setSummary(((CheckBoxPreference) preference).isChecked() ?
                                getString(R.string.pref_summary_visible) :
                                getString(R.string.pref_summary_hidden)
                );
                // The currency string resource stands where a stored unit would be; only the
                // multiplier (default 100) and the distance unit (default km) come from
                // preferences.
                preference.setTitle(Html.fromHtml(getString(R.string.prefStatFillListPriceEconomyVisibilityTitle,
                                Preferences.Companion.formatPriceEconomy(this,
                                                getString(R.string.currency),
                                                sharedPreferences.getInt(getString(R.string.prefStatFormatPriceEconomyTimes), 100),
                                                sharedPreferences.getString(getString(R.string.prefStatFormatPriceEconomyDistanceUnit), "km")
                                )
                )));
            } else if (preference.getKey().equals(getString(R.string.prefStatFillListPriceEconomyInvertedVisibilityKey))) {
                preference.setSummary(((CheckBoxPreference) preference).isChecked() ?
                                getString(R.string.pref_summary_visible) :
                                getString(R.string.pref_summary_hidden)
                );
                // Inverted price format: distance unit first, multiplier defaulting to 1, then the
                // currency resource last.
                preference.setTitle(Html
                                .fromHtml(getString(R.string.prefStatFillListPriceEconomyInvertedVisibilityTitle,
                                                Preferences.Companion.formatPriceEconomyInverted(this,
                                                                sharedPreferences.getString(
                                                                                getString(R.string.prefStatFormatPriceEconomyInvertedDistanceUnit),
                                                                                "km"),
                                                                sharedPreferences
                                                                                .getInt(getString(R.string.prefStatFormatPriceEconomyInvertedTimes), 1),
                                                                getString(R.string.currency)
                                                )
                                )));
            } else if (preference.getKey().equals(getString(R.string.prefStatFillListPriceEconomyAllVisibilityKey))) {
                preference.setSummary(((CheckBoxPreference) preference).isChecked() ?
                                getString(R.string.pref_summary_visible) :
                                getString(R.string.pref_summary_hidden)
                );
                // Uses the same keys and defaults as the price economy title above and differs
                // only in the title resource, so both titles follow the same format settings.
                preference.setTitle(Html.fromHtml(getString(R.string.prefStatFillListPriceEconomyAllVisibilityTitle,
                                Preferences.Companion.formatPriceEconomy(this,
                                                getString(R.string.currency),
                                                sharedPreferences.getInt(getString(R.string.prefStatFormatPriceEconomyTimes), 100),
                                                sharedPreferences.getString(getString(R.string.prefStatFormatPriceEconomyDistanceUnit), "km")
                                )
                )));
            } else if (preference.getKey().equals(getString(R.string.prefStatFillListPriceEconomyInvertedAllVisibilityKey))) {
                preference.setSummary(((CheckBoxPreference) preference).isChecked() ?
                                getString(R.string.pref_summary_visible) :
                                getString(R.string.pref_summary_hidden)
                );
                // Shares its arguments with the inverted price economy title and differs only in
                // the title resource.
                preference.setTitle(Html
                                .fromHtml(
                                                getString(R.string.prefStatFillListPriceEconomyInvertedAllVisibilityTitle,
                                                                Preferences.Companion.formatPriceEconomyInverted(this,
                                                                                sharedPreferences.getString(
                                                                                                getString(R.string.prefStatFormatPriceEconomyInvertedDistanceUnit),
                                                                                                "km"),
                                                                                sharedPreferences.getInt(
                                                                                                getString(R.string.prefStatFormatPriceEconomyInvertedTimes),
                                                                                                1),
                                                                                getString(R.string.currency)
                                                                )
                                )));
            }
        }
        // Separate ifs rather than else-if, but a checkbox never matches these later checks, so
        // the summary set above is kept.
        if (preference instanceof ListPreference) { // if is list, then update summary with current value
            preference.setSummary(((ListPreference) preference).getEntry());
        }
        // Edit text preferences show their stored text directly.
        if (preference instanceof EditTextPreference) {
            preference.setSummary(((EditTextPreference) preference).getText());
        }
        // show summary of economy units
        if (preference instanceof PreferenceScreen &&
                        ((PreferenceScreen) preference).getKey().equals(getString(R.string.prefScreenStatFormatKey))
        ) {
            // Only the format screen gets this summary, which joins the four formats with ", ".
            // With nothing stored, it is built from litres/100/km, km/1/litres, currency/100/km
            // and km/1/currency, using the currency resource.
            StringBuilder sb = new StringBuilder();

            // These ten reads use the same keys and fallback values as the title branches above,
            // so with nothing stored the summary and the titles embed the same formats.
            String fuelVolUnit = sharedPreferences.getString(getString(R.string.prefStatFormatFuelEconomyVolUnit), "litres");
            int fuelTimes = sharedPreferences.getInt(getString(R.string.prefStatFormatFuelEconomyTimes), 100);
            String fuelDistUnit = sharedPreferences.getString(getString(R.string.prefStatFormatFuelEconomyDistanceUnit), "km");
            String fuelInvertedDistUnit = sharedPreferences.getString(getString(R.string.prefStatFormatFuelEconomyInvertedDistanceUnit), "km");
            int fuelInvertedTimes = sharedPreferences.getInt(getString(R.string.prefStatFormatFuelEconomyInvertedTimes), 1);
            String fuelInvertedVolUnit = sharedPreferences.getString(getString(R.string.prefStatFormatFuelEconomyInvertedVolUnit), "litres");
            int priceEconomyTimes = sharedPreferences.getInt(getString(R.string.prefStatFormatPriceEconomyTimes), 100);
            String priceEconomyDistanceUnit = sharedPreferences.getString(getString(R.string.prefStatFormatPriceEconomyDistanceUnit), "km");
            String priceEconomyInvertedDistanceUnit = sharedPreferences
                            .getString(getString(R.string.prefStatFormatPriceEconomyInvertedDistanceUnit), "km");
            int priceEconomyInvertedTimes = sharedPreferences.getInt(getString(R.string.prefStatFormatPriceEconomyInvertedTimes), 1);

            // Direct forms end with the distance unit, while inverted forms start with it; the
            // currency resource replaces the stored unit for both price forms.
            sb.append(Preferences.Companion.formatFuelEconomy(this, fuelVolUnit, fuelTimes, fuelDistUnit)).append(", ");
            sb.append(Preferences.Companion.formatFuelEconomyInverted(this, fuelInvertedDistUnit, fuelInvertedTimes, fuelInvertedVolUnit)).append(", ");
            sb.append(Preferences.Companion.formatPriceEconomy(this, getString(R.string.currency), priceEconomyTimes, priceEconomyDistanceUnit)).append(", ");
            sb.append(Preferences.Companion.formatPriceEconomyInverted(this, priceEconomyInvertedDistanceUnit, priceEconomyInvertedTimes, getString(R.string.currency)));

            // Parsed as HTML only after joining, so any markup returned by the four format calls
            // is rendered rather than shown as text.
            preference.setSummary(Html.fromHtml(sb.toString()));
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
