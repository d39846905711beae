/*
 * Works out fuel consumption and its inverse, fuel economy, from a distance and a fuel amount
 * typed by the user. onCreateView binds the widgets and sets the keyboard behaviour. It reads the
 * starting units and the two result labels from preferences, runs recalculate once, and then
 * attaches listeners. From then on, every edit in either field and every tap on a unit button
 * calls recalculate, which reads both fields and rewrites both results. The distanceMetric and
 * volumeUnit fields hold the units currently chosen for input, and the unit buttons and
 * recalculate share them.
 */
package pl.taltaza.motolog.app.ui.quickcalc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import javax.inject.Inject;

import pl.taltaza.android.arch.base.component.BaseComponent;
import pl.taltaza.motolog.R;
import pl.taltaza.motolog.app.dagger.components.ui.InjectorComponent;
import pl.taltaza.android.arch.base.BaseFragment;
import pl.taltaza.motolog.app.utils.FormatUtils;
import pl.taltaza.motolog.common.units.UnitConverter;

public class QuickCalcFragment extends BaseFragment {

    @Bind(R.id.llMainPageName) LinearLayout llMainPageName;
    @Bind(R.id.etMainQuickCalcDistance) EditText etMainQuickCalcDistance;
    @Bind(R.id.tvMainQuickCalcDistanceUnit) TextView tvMainQuickCalcDistanceUnit;
    @Bind(R.id.etMainQuickCalcFuel) EditText etMainQuickCalcFuel;
    @Bind(R.id.tvMainQuickCalcVolUnit) Button tvMainQuickCalcVolUnit;
    @Bind(R.id.tvMainQuickCalcFuelConsumption) TextView tvMainQuickCalcFuelConsumption;
    @Bind(R.id.tvMainQuickCalcFuelConsumptionUnit) TextView tvMainQuickCalcFuelConsumptionUnit;
    @Bind(R.id.tvMainQuickCalcFuelEconomy) TextView tvMainQuickCalcFuelEconomy;
    @Bind(R.id.tvMainQuickCalcFuelEconomyUnit) TextView tvMainQuickCalcFuelEconomyUnit;

    /**
     * These are filled by inject. The preferences they hold must be in place before onCreateView,
     * which reads them immediately.
     */
    @Inject SharedPreferences preferences;
    @Inject Context context;
    @Inject FormatUtils formatter;

    /**
     * The input units currently chosen. The setters below are the only code that keeps each field
     * in step with its button label.
     */
    boolean distanceMetric;
    String volumeUnit;

    public static QuickCalcFragment newInstance() {
        return new QuickCalcFragment();
    }

    @Override
    public void inject(BaseComponent component) {
        ((InjectorComponent)component).inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mainquickcalc, null, false);
        ButterKnife.bind(this, view);

        //keyboard shit
        if(preferences.getBoolean(getString(R.string.prefQuickCalcAutoKeyboardKey), false)) {
            if(etMainQuickCalcDistance.requestFocus()) {
                // display keyboard
                ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        }
        else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        etMainQuickCalcDistance.setSelectAllOnFocus(true);
        etMainQuickCalcFuel.setSelectAllOnFocus(true);

        //pref pane
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Both setters must run before the first recalculate, because convertVolume needs a
        // non-null volumeUnit.
        setDistanceMetric(prefs.getBoolean(context.getString(R.string.prefQuickCalcDistMetricKey), true));
        setVolumeUnit(prefs.getString(context.getString(R.string.prefQuickCalcVolUnitKey), "litres"));

        tvMainQuickCalcFuelConsumptionUnit.setText(Html.fromHtml(FormatUtils.fuelConsumptionUnitLabel(context,
                prefs.getString(context.getString(R.string.prefStatFormatFuelEconomyVolUnit), "litres"),
                prefs.getInt(context.getString(R.string.prefStatFormatFuelEconomyTimes), 100),
                prefs.getString(context.getString(R.string.prefStatFormatFuelEconomyDistanceUnit), "km"))));

        tvMainQuickCalcFuelEconomyUnit.setText(Html.fromHtml(FormatUtils.fuelEconomyUnitLabel(context,
                prefs.getString(context.getString(R.string.prefStatFormatFuelEconomyInvertedDistanceUnit), "km"),
                prefs.getInt(context.getString(R.string.prefStatFormatFuelEconomyInvertedTimes), 1),
                prefs.getString(context.getString(R.string.prefStatFormatFuelEconomyInvertedVolUnit), "litres"))));

        // This first call fills the results while the listeners are not yet attached, so an empty
        // form shows 0.0 at once.
        recalculate();

        //setting listeners
        tvMainQuickCalcDistanceUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between the two distance units and then recalculates, so the
                // figures shown always match the new unit.
                if (distanceMetric)
                    setDistanceMetric(false);
                else
                    setDistanceMetric(true);

                recalculate();
            }
        });
        tvMainQuickCalcVolUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap moves to the next unit in the cycle litres, uk_gal, us_gal and back to
                // litres. A stored value outside these three leaves the unit unchanged, but
                // recalculate still runs.
                if (volumeUnit.equals("litres"))
                    setVolumeUnit("uk_gal");
                else if (volumeUnit.equals("uk_gal"))
                    setVolumeUnit("us_gal");
                else if (volumeUnit.equals("us_gal"))
                    setVolumeUnit("litres");

                recalculate();
            }
        });
        etMainQuickCalcDistance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This recalculates on every change of text, so the results follow each keystroke.
                recalculate();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etMainQuickCalcFuel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Works the same way as the distance watcher, so edits in either field refresh
                // both results.
                recalculate();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    /**
     * Both fields are parsed on every call, so the result never depends on which field changed.
     */
    private void recalculate() {
        double distance = formatter.parseDouble(etMainQuickCalcDistance.getText().toString());
        double fuel = formatter.parseDouble(etMainQuickCalcFuel.getText().toString());

        // A zero in either field skips the division and shows 0.0. A zero distance can therefore
        // never be used as a divisor.
        if (distance != 0.0 && fuel != 0.0) {
            // Fuel is converted to litres and distance through convertDistance with the current
            // metric flag, so the ratio below uses fixed units whatever the user picked. For
            // example, if the converted values are 12 litres and 200 distance units, the ratio
            // passed on is 0.06.
            fuel = UnitConverter.convertVolume(fuel, volumeUnit, "litres");
            distance = UnitConverter.convertDistance(distance, distanceMetric, true);

            // The same ratio feeds both outputs. The consumption figure uses the volume,
            // multiplier (default 100) and distance unit from the format preferences. The economy
            // figure uses the inverted set (default multiplier 1). Both are shown to two decimals.
            tvMainQuickCalcFuelConsumption.setText(String.format("%.2f", FormatUtils.convertFuelConsumption(fuel / distance,
                    preferences.getString(context.getString(R.string.prefStatFormatFuelEconomyVolUnit), "litres"),
                    preferences.getInt(context.getString(R.string.prefStatFormatFuelEconomyTimes), 100),
                    preferences.getString(context.getString(R.string.prefStatFormatFuelEconomyDistanceUnit), "km"))));
            tvMainQuickCalcFuelEconomy.setText(String.format("%.2f", FormatUtils.convertFuelEconomy(fuel / distance,
                    preferences.getString(context.getString(R.string.prefStatFormatFuelEconomyInvertedDistanceUnit), "km"),
                    preferences.getInt(context.getString(R.string.prefStatFormatFuelEconomyInvertedTimes), 1),
                    preferences.getString(context.getString(R.string.prefStatFormatFuelEconomyInvertedVolUnit), "litres"))));
        }
        else {
            tvMainQuickCalcFuelConsumption.setText(String.format("%.1f", 0.0));
            tvMainQuickCalcFuelEconomy.setText(String.format("%.1f", 0.0));
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Hides the keyboard when the fragment stops. If no view in the activity has focus there
        // is no window token to use, so nothing is done.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getActivity().getCurrentFocus();
        if (focused != null)
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
    }

    /**
     * The field and the button label are set together, so the label always names the unit that
     * recalculate will use.
     */
    private void setDistanceMetric(boolean metric) {
        distanceMetric = metric;

        if (distanceMetric)
            tvMainQuickCalcDistanceUnit.setText(R.string.tvMileageMetric);
        else
            tvMainQuickCalcDistanceUnit.setText(R.string.tvMileageNotMetric);
    }

    /**
     * The key stored here is the same string the volume button compares against and that
     * convertVolume receives as the source unit.
     */
    private void setVolumeUnit(String volumeUnit) {
        tvMainQuickCalcVolUnit.setText(Html.fromHtml(FormatUtils.volumeUnitLabel(context, volumeUnit)));

        this.volumeUnit = volumeUnit;
    }
}
