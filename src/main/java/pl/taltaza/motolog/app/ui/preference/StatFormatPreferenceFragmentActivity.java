/*
 * Lets the user choose the units and multipliers used for statistics. Fifteen labels show the
 * current volume, CNG volume, distance and time units and the per-distance multipliers. Tapping a
 * label moves that setting to the next entry of its UnitOptions array, saves it and relabels the
 * view. Twelve settings live in the default SharedPreferences under keys taken from string
 * resources; speed distance, speed time and distance units go through the injected statSettings
 * preferences. onCreate needs statSettings already injected through onDataReady, because it reads
 * those three preferences to fill the last labels.
 */
package pl.taltaza.motolog.app.ui.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import javax.inject.Inject;

import pl.taltaza.android.arch.ui.BaseActivity;
import pl.taltaza.android.arch.ui.di.BaseComponent;
import pl.taltaza.motolog.R;
import pl.taltaza.motolog.app.di.component.activity.Component;
import pl.taltaza.motolog.app.utils.Preferences;
import pl.taltaza.motolog.app.utils.StatSettings;
import pl.taltaza.motolog.common.units.UnitOptions;

/**
 * The activity is the one click listener for every label, so onClick tells the labels apart by
 * view id.
 */
public class StatFormatPreferenceFragmentActivity  extends BaseActivity implements View.OnClickListener {
    TextView fuelEconomyVolUnit;
    TextView fuelEconomyCngVolUnit;
    TextView fuelEconomyTimes;
    TextView fuelEconomyDistanceUnit;
    TextView fuelEconomyInvertedDistanceUnit;
    TextView fuelEconomyInvertedTimes;
    TextView fuelEconomyInvertedVolUnit;
    TextView fuelEconomyInvertedCngVolUnit;
    TextView priceEconomyTimes;
    TextView priceEconomyDistanceUnit;
    TextView priceEconomyInvertedDistanceUnit;
    TextView priceEconomyInvertedTimes;
    TextView speedDistanceUnit;
    TextView speedTimeUnit;
    TextView distanceUnit;

    /**
     * Set in onCreate and used by onClick and the cycle helpers, so no click can be handled before
     * onCreate has run.
     */
    SharedPreferences preferences;
    /**
     * Same object as the activity, assigned in onCreate; the volume and distance name lookups in
     * onClick use it.
     */
    Context context;
    LayoutInflater inflater;
    @Inject
    Preferences unitFormatter;
    /**
     * Supplies the preferences for speed distance, speed time and distance units. It must be
     * injected before onCreate runs, since onCreate calls get() on it directly.
     */
    @Inject
    StatSettings statSettings;


    public void inject(BaseComponent component) {
        ((Component) component).inject(this);
    }

    /**
     * Treats the delivered data as the DI component; data that is not a BaseComponent fails the
     * cast.
     */
    @Override
    public void onDataReady(Object data) {
        inject((BaseComponent) data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which return null for any id missing from
        // this layout.
        setContentView(R.layout.stat_format_preference_fragment_activity);

        fuelEconomyVolUnit = (TextView) findViewById(R.id.tvFuelEconomyVolUnit);
        fuelEconomyCngVolUnit = (TextView) findViewById(R.id.tvFuelEconomyCngVolUnit);
        fuelEconomyTimes = (TextView) findViewById(R.id.tvFuelEconomyTimes);
        fuelEconomyDistanceUnit = (TextView) findViewById(R.id.tvFuelEconomyDistanceUnit);
        fuelEconomyInvertedDistanceUnit = (TextView) findViewById(R.id.tvFuelEconomyInvertedDistanceUnit);
        fuelEconomyInvertedTimes = (TextView) findViewById(R.id.tvFuelEconomyInvertedTimes);
        fuelEconomyInvertedVolUnit = (TextView) findViewById(R.id.tvFuelEconomyInvertedVolUnit);
        fuelEconomyInvertedCngVolUnit = (TextView) findViewById(R.id.tvFuelEconomyInvertedCngVolUnit);
        priceEconomyTimes = (TextView) findViewById(R.id.tvPriceEconomyTimes);
        priceEconomyDistanceUnit = (TextView) findViewById(R.id.tvPriceEconomyDistanceUnit);
        priceEconomyInvertedDistanceUnit = (TextView) findViewById(R.id.tvPriceEconomyInvertedDistanceUnit);
        priceEconomyInvertedTimes = (TextView) findViewById(R.id.tvPriceEconomyInvertedTimes);
        speedDistanceUnit = (TextView) findViewById(R.id.tvSpeedDistanceUnit);
        speedTimeUnit = (TextView) findViewById(R.id.tvSpeedTimeUnit);
        distanceUnit = (TextView) findViewById(R.id.tvDistanceUnit);
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        inflater = LayoutInflater.from(context);

        // Each label shows a display name, not the stored key. The stored value, or a default such
        // as "litres" when the key is absent, goes through Preferences.Units.volumeName or
        // distanceName. These defaults must match the ones passed in onClick, or the first tap
        // would cycle from a different value than the label shows.
        fuelEconomyVolUnit.setText(Preferences.Units.volumeName(this, preferences.getString(getString(R.string.prefStatFormatFuelEconomyVolUnit), "litres")));
        fuelEconomyCngVolUnit.setText(Preferences.Units.volumeName(this, preferences.getString(getString(R.string.prefStatFormatFuelEconomyCngVolUnit), "kg")));
        // Multipliers are stored as ints and shown as plain numbers. The defaults are 100 for the
        // normal ratios and 1 for the inverted ones, so an unset fuel economy multiplier shows
        // "100".
        fuelEconomyTimes.setText(String.valueOf(preferences.getInt(getString(R.string.prefStatFormatFuelEconomyTimes), 100)));
        fuelEconomyDistanceUnit.setText(Preferences.Units.distanceName(context,preferences.getString(getString(R.string.prefStatFormatFuelEconomyDistanceUnit), "km")));
        fuelEconomyInvertedDistanceUnit.setText(Preferences.Units.distanceName(context, preferences.getString(getString(R.string.prefStatFormatFuelEconomyInvertedDistanceUnit), "km")));
        fuelEconomyInvertedTimes.setText(String.valueOf(preferences.getInt(getString(R.string.prefStatFormatFuelEconomyInvertedTimes), 1)));
        fuelEconomyInvertedVolUnit.setText(Preferences.Units.volumeName(this, preferences.getString(getString(R.string.prefStatFormatFuelEconomyInvertedVolUnit), "litres")));
        fuelEconomyInvertedCngVolUnit.setText(Preferences.Units.volumeName(this, preferences.getString(getString(R.string.prefStatFormatFuelEconomyInvertedCngVolUnit), "kg")));
        priceEconomyTimes.setText(String.valueOf(preferences.getInt(getString(R.string.prefStatFormatPriceEconomyTimes), 100)));
        priceEconomyDistanceUnit.setText(Preferences.Units.distanceName(context, preferences.getString(getString(R.string.prefStatFormatPriceEconomyDistanceUnit), "km")));
        priceEconomyInvertedDistanceUnit.setText(Preferences.Units.distanceName(context, preferences.getString(getString(R.string.prefStatFormatPriceEconomyInvertedDistanceUnit), "km")));
        priceEconomyInvertedTimes.setText(String.valueOf(preferences.getInt(getString(R.string.prefStatFormatPriceEconomyInvertedTimes), 1)));
        speedDistanceUnit.setText(Preferences.Units.distanceName(context, statSettings.speedDistanceUnit().get()));
        // The speed time unit is shown as its raw stored string, without a name lookup, matching
        // how onClick relabels it.
        speedTimeUnit.setText(statSettings.speedTimeUnit().get());
        distanceUnit.setText(Preferences.Units.distanceName(context, statSettings.distanceUnit().get()));


        // All fifteen labels share this activity as listener.
        fuelEconomyVolUnit.setOnClickListener(this);
        fuelEconomyCngVolUnit.setOnClickListener(this);
        fuelEconomyTimes.setOnClickListener(this);
        fuelEconomyDistanceUnit.setOnClickListener(this);
        fuelEconomyInvertedDistanceUnit.setOnClickListener(this);
        fuelEconomyInvertedTimes.setOnClickListener(this);
        fuelEconomyInvertedVolUnit.setOnClickListener(this);
        fuelEconomyInvertedCngVolUnit.setOnClickListener(this);
        priceEconomyTimes.setOnClickListener(this);
        priceEconomyDistanceUnit.setOnClickListener(this);
        priceEconomyInvertedDistanceUnit.setOnClickListener(this);
        priceEconomyInvertedTimes.setOnClickListener(this);
        speedDistanceUnit.setOnClickListener(this);
        speedTimeUnit.setOnClickListener(this);
        distanceUnit.setOnClickListener(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.button_stats) + " > " + getString(R.string.pref_stat_statistics_units));
    }

    /**
     * Each branch reads the tapped setting, advances it with one of the three cycle helpers (which
     * also persist it), and relabels the view with the returned key's display name. The multiplier
     * branches leave the relabelling to cycleTimes. An id not listed matches no case and does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        String val;
        switch (v.getId()) {
            case R.id.tvFuelEconomyVolUnit:{
                // The default passed here must equal the one used in onCreate. cyclePreferenceUnit
                // starts from it when nothing is stored and falls back to it for an unknown key.
                val = cyclePreferenceUnit(R.string.prefStatFormatFuelEconomyVolUnit, "litres", UnitOptions.VOLUME_UNITS );
                fuelEconomyVolUnit.setText(Preferences.Units.volumeName(context, val));
                break;
            }
            case R.id.tvFuelEconomyCngVolUnit:{
                // CNG volume settings cycle through their own option list rather than the normal
                // volume units, but their names come from the same volumeName lookup.
                val = cyclePreferenceUnit(R.string.prefStatFormatFuelEconomyCngVolUnit, "kg", UnitOptions.CNG_VOLUME_UNITS );
                fuelEconomyCngVolUnit.setText(Preferences.Units.volumeName(context, val));
                break;
            }
            case R.id.tvFuelEconomyTimes:{
                cycleTimes(R.string.prefStatFormatFuelEconomyTimes, 100, fuelEconomyTimes);
                break;
            }
            case R.id.tvFuelEconomyDistanceUnit:{
                val = cyclePreferenceUnit(R.string.prefStatFormatFuelEconomyDistanceUnit, "km", UnitOptions.DISTANCE_UNITS );
                fuelEconomyDistanceUnit.setText(Preferences.Units.distanceName(context, val));
                break;
            }
            case R.id.tvFuelEconomyInvertedDistanceUnit:{
                val = cyclePreferenceUnit(R.string.prefStatFormatFuelEconomyInvertedDistanceUnit, "km", UnitOptions.DISTANCE_UNITS );
                fuelEconomyInvertedDistanceUnit.setText(Preferences.Units.distanceName(context, val));
                break;
            }
            case R.id.tvFuelEconomyInvertedTimes:{
                cycleTimes(R.string.prefStatFormatFuelEconomyInvertedTimes, 1, fuelEconomyInvertedTimes);
                break;
            }
            case R.id.tvFuelEconomyInvertedVolUnit:{
                val = cyclePreferenceUnit(R.string.prefStatFormatFuelEconomyInvertedVolUnit, "litres", UnitOptions.VOLUME_UNITS );
                fuelEconomyInvertedVolUnit.setText(Preferences.Units.volumeName(context, val));
                break;
            }
            case R.id.tvFuelEconomyInvertedCngVolUnit:{
                val = cyclePreferenceUnit(R.string.prefStatFormatFuelEconomyInvertedCngVolUnit, "kg", UnitOptions.CNG_VOLUME_UNITS );
                fuelEconomyInvertedCngVolUnit.setText(Preferences.Units.volumeName(context, val));
                break;
            }
            case R.id.tvPriceEconomyTimes:{
                cycleTimes(R.string.prefStatFormatPriceEconomyTimes, 100, priceEconomyTimes);
                break;
            }
            case R.id.tvPriceEconomyDistanceUnit:{
                val = cyclePreferenceUnit(R.string.prefStatFormatPriceEconomyDistanceUnit, "km", UnitOptions.DISTANCE_UNITS );
                priceEconomyDistanceUnit.setText(Preferences.Units.distanceName(context, val));
                break;
            }
            case R.id.tvPriceEconomyInvertedDistanceUnit:{
                val = cyclePreferenceUnit(R.string.prefStatFormatPriceEconomyInvertedDistanceUnit, "km", UnitOptions.DISTANCE_UNITS );
                priceEconomyInvertedDistanceUnit.setText(Preferences.Units.distanceName(context, val));
                break;
            }
            case R.id.tvPriceEconomyInvertedTimes:{
                cycleTimes(R.string.prefStatFormatPriceEconomyInvertedTimes, 1, priceEconomyInvertedTimes);
                break;
            }
            case R.id.tvSpeedDistanceUnit:{
                // The three statSettings-backed settings use cycleStoredUnit, which has no default
                // to fall back on.
                val = cycleStoredUnit(statSettings.speedDistanceUnit(), UnitOptions.DISTANCE_UNITS);
                speedDistanceUnit.setText(Preferences.Units.distanceName(context, val));
                break;
            }
            case R.id.tvSpeedTimeUnit:{
                val = cycleStoredUnit(statSettings.speedTimeUnit(), UnitOptions.TIME_UNITS);
                speedTimeUnit.setText(val);
                break;
            }
            case R.id.tvDistanceUnit:{
                val = cycleStoredUnit(statSettings.distanceUnit(), UnitOptions.DISTANCE_UNITS);
                distanceUnit.setText(Preferences.Units.distanceName(context, val));
                break;
            }

        }
    }

    // Moves the stored multiplier to the next option and shows it; unknown values are left as they are.
    private void cycleTimes(int timesPreferenceRes, int timesPreferenceDef, TextView tvFuelEconomyTimes) {
        String timesPref = getString(timesPreferenceRes);
        // A missing key yields the caller's default (100 or 1), which is then looked up in TIMES
        // like any stored value.
        int timesValue = preferences.getInt(timesPref, timesPreferenceDef);
        // With three options and the stored value at index 2, (2 + 1) % 3 wraps to index 0. With
        // an empty TIMES array the loop never runs, so nothing is stored and the label keeps its
        // text.
        for (int i = 0; i < UnitOptions.TIMES.length; i++) {
            if (UnitOptions.TIMES[i] == timesValue) {
                timesValue = UnitOptions.TIMES[(i+1) % UnitOptions.TIMES.length];
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a quick second tap already reads the new value.
                preferences.edit().putInt(timesPref, timesValue).apply();
                // The label passed in is whichever multiplier view was tapped, including the two
                // price ones.
                tvFuelEconomyTimes.setText(String.valueOf(timesValue));
                break;
            }
        }
    }

    // Moves the unit preference to the next option; an unknown value is reset to the default.
    private String cyclePreferenceUnit(int volUnitPreferenceRes, String defaultValue, String[] options) {
        String volUnitPreferene = getString(volUnitPreferenceRes);
        // An unset key starts from defaultValue, so the first tap moves from the default's
        // position to the entry after it.
        String volUnit = preferences.getString(volUnitPreferene, defaultValue);
        for (int i = 0 ; i < options.length; i++) {
            if (options[i].equals(volUnit)) {
                volUnit = options[(i + 1) % options.length];
                preferences.edit().putString(volUnitPreferene, volUnit).apply();
                return volUnit;
            }
        }
        // Reached when the stored value is in none of the options, or when options is empty. The
        // default is written here even if it is not itself one of the options.
        preferences.edit().putString(volUnitPreferene, defaultValue).apply();
        return defaultValue;
    }

    // Moves the stored unit to the next option; an unknown value is returned unchanged.
    private String cycleStoredUnit(com.f2prateek.rx.preferences2.Preference<String> value, String[] options) {
        // There is no default argument here, so whatever get() returns is matched as it is.
        String val = value.get();
        for (int i = 0 ; i < options.length; i++) {
            if (options[i].equals(val)) {
                val = options[(i + 1) % options.length];
                // set() stores the new value in the preference, so later get() calls, including
                // those in onCreate, see it.
                value.set(val);
                return val;
            }
        }
        // An unmatched value, or any value when options is empty, comes back unchanged and nothing
        // is written, yet onClick still relabels the view with it.
        return val;

    }
}
