/*
 * Drives the main settings screen in two passes. onCreatePreferences builds the static parts once:
 * it hides the language row below Android 13, fills the theme and bill-limit lists from injected
 * themes and enum constants, and titles the vehicles row. onResume refreshes whatever may change
 * while other screens are open. That covers the theme change handler, the language and name-format
 * summaries, the current vehicle's name, and the display-settings summaries through
 * bindDisplaySettings. It also builds a sample of the selected units read from the unit preference
 * store. Both passes read lateinit fields, so inject must have filled them first.
 */
package pl.taltaza.motolog.app.ui.preference

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.Preference
import app.fuel.UnitFormatter as DisplayPreferenceProvider
import app.fuel.FuelCategories.FuelCategory
import app.fuel.ActivityNavigator as NavigationHelper
import app.fuel.PreferenceStore as UnitSettingRepository
import app.di2.UiComponent
import app.di.factory.TripReportRepository
import app.theme.ThemeProvider
import app.units2.PreferenceHandler
import app.ontheroad.settings.SettingsActionListener
import io.reactivex.Maybe
import app.ui.settings.DisplaySettingsType
import io.reactivex.android.schedulers.AndroidSchedulers
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.bill.edit.VirtualBillDisplayCountLimit
import pl.taltaza.motolog.app.ui.bill.edit.VirtualBillDisplayPeriodLimit
import pl.taltaza.motolog.app.ui.common.BasePreferenceFragment
import pl.taltaza.motolog.app.ui.common.datepicker.DatePickerRelays
import pl.taltaza.motolog.app.ui.vehicle.list.VehicleListActivity
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettings
import app.stats.VehiclePresenter as CurrentVehicleHolder2
import theme.Theme
import javax.inject.Inject

class MainPreferenceFragment : BasePreferenceFragment() {

    // Injected in this.inject(activityComponent)
    @Inject
    lateinit var themes: List<Theme>

    // Injected in this.inject(activityComponent)
    @Inject
    lateinit var sharedPreferences: SharedPreferences

    // Injected in this.inject(activityComponent)
    @Inject
    lateinit var rxPref: UnitSettingRepository

    // Injected in this.inject(activityComponent)
    @Inject
    lateinit var ctx: Context

    // Injected in this.inject(activityComponent)
    @Inject
    lateinit var utils: DisplayPreferenceProvider

    // Injected in this.inject(activityComponent)
    @Inject
    lateinit var navigationHelper: NavigationHelper

    // Injected in this.inject(activityComponent)
    @Inject
    lateinit var datePickerHelper: DatePickerRelays

    // Injected in this.inject(activityComponent)
    @Inject
    lateinit var currentVehicleHolder: CurrentVehicleHolder2

    // The theme row's handler (PreferenceHandler) applies the chosen theme through it.
    @Inject
    lateinit var themeProvider: ThemeProvider

    // The vehicle's trip report definitions, for the handler's trip report rows.
    @Inject
    lateinit var tripReportDefDao: TripReportRepository

    /**
     * Read-only view of the injected ctx. Reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    val resourcesContext: Context get() = ctx

    /**
     * Exposes bindMaybe publicly, so code holding this fragment can tie a Maybe to it.
     */
    fun <T> bindToLifecycle(maybe: Maybe<T>) = bindMaybe(maybe)

    // Lost: three more injected members (settingsRepository, permissionHelper, themeHelper) of
    // types found nowhere in the tree; nothing here reads them. dialogHelper, whose category-name
    // and list-name dialogs are lost too, went with them.

    override fun inject(activityComponent: Any) {
        // Every @Inject field above is filled from the component's graph.
        (activityComponent as? UiComponent)?.inject(this)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)

        // per-app language selection needs Android 13
        findPreference<Preference>(ctx.getString(R.string.pref_key_small_app_language))?.run {
            // On older releases the row stays in the hierarchy but is hidden.
            isVisible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        }

        (findPreference<Preference>(ctx.getString(R.string.pref_key_app_themes)) as? ListPreference)?.also {
            // titles and keys are parallel arrays indexed by theme position, and each value is the
            // theme's id as text. For example, themes with ids 1 and 2 give entryValues "1" and
            // "2".
            arrayOfNulls<CharSequence>(themes.size).also { titles ->
                arrayOfNulls<CharSequence>(themes.size).also { keys ->
                    themes.indices.forEach { position ->
                        titles[position] = ctx.getString(themes[position].title)
                        keys[position] = themes[position].id.toString()
                    }
                }.also { keys ->
                    it.entries = titles
                    it.entryValues = keys
                }
            }
        }

        (findPreference<Preference>(ctx.getString(R.string.pref_key_vb_display_period_limit_key)) as? ListPreference)?.also { preference ->
            enumValues<VirtualBillDisplayPeriodLimit>().let { displayPeriodLimits ->
                displayPeriodLimits.map {
                    // The count both selects the plural form and fills the format argument of the
                    // plural string.
                    resources.getQuantityString(it.pluralResId, it.count.toInt(), it.count)
                }
            }.also { titles ->
                preference.entries = titles.toTypedArray()
            }

            // Values are constant names, taken in the same declaration order as the titles above,
            // so position i's title and value describe the same constant.
            enumValues<VirtualBillDisplayPeriodLimit>().let { displayPeriodLimits ->
                displayPeriodLimits.map {
                    it.name
                }
            }.also { titles ->
                preference.entryValues = titles.toTypedArray()
            }
        }

        (findPreference<Preference>(ctx.getString(R.string.pref_key_vb_display_count_limit_key)) as? ListPreference)?.also { preference ->
            enumValues<VirtualBillDisplayCountLimit>().let { displayCountLimits ->
                displayCountLimits.map { it.value.toString() }
            }.also { titles ->
                preference.entries = titles.toTypedArray()
            }

            // Count limits follow the same pairing: the title is the constant's number as text and
            // the value is the constant's name.
            enumValues<VirtualBillDisplayCountLimit>().let { displayCountLimits ->
                displayCountLimits.map { it.name }
            }.also { titles ->
                preference.entryValues = titles.toTypedArray()
            }
        }

        // The vehicles row title joins the singular and plural strings with a slash.
        findPreference<Preference>(ctx.getString(R.string.pref_key_vehicles))?.run {
            title = "${ctx.getString(R.string.vehicle)}/${ctx.getString(R.string.vehicles)}"
        }
    }

    /**
     * These rows are set up on each resume, so they show changes made in the screens started from
     * here.
     */
    override fun onResume() {
        super.onResume()

        // react to theme changes
        findPreference<Preference>(ctx.getString(R.string.pref_key_app_themes))
            ?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                // the chosen theme is applied (it is kept under the theme manager's key), then shown
                PreferenceHandler(this, 0).onPreferenceChange(preference, newValue)
                // Recreating the activity re-runs its setup so the applied theme takes effect.
                // Returning true lets the ListPreference persist newValue.
                activity?.recreate()
                true
            }

        // set language list preference value
        findPreference<Preference>(ctx.getString(R.string.pref_key_small_app_language))
            ?.also { preference ->
                preference.summary = runCatching {
                    // An empty locale list is shown as the default system language; otherwise the
                    // first locale's displayName is shown. runCatching turns any exception into an
                    // empty summary.
                    AppCompatDelegate.getApplicationLocales()
                        .takeIf { !it.isEmpty }
                        ?.get(0)
                        ?.displayName
                        ?: getString(R.string.default_system_language)
                }.getOrDefault("")
            }

        // list the available category name formats in the summary
        findPreference<Preference>(ctx.getString(R.string.pref_fl_categnames))
            ?.also { preference ->
                preference.summary = listOf(
                    ctx.getString(R.string.pref_month_localize),
                    ctx.getString(R.string.pref_month_absolute),
                    ctx.getString(R.string.pref_month_relative),
                ).joinToString(", ")
                // Lost: the click opened a category-names dialog whose code is not in the tree.
            }

        findPreference<Preference>(ctx.getString(R.string.pref_list_categnames))
            ?.also { preference ->
                preference.summary = listOf(
                    ctx.getString(R.string.list_categname_first),
                    ctx.getString(R.string.list_categname_second),
                    ctx.getString(R.string.list_categname_third),
                ).joinToString(", ")
                // Lost: the click opened a list-names dialog whose code is not in the tree.
            }

        // show the current vehicle in the summary
        findPreference<Preference>(ctx.getString(R.string.pref_key_vehicle))
            ?.also { preference ->
                val vehicleStream = currentVehicleHolder.vehicleIdStream
                // firstOrError takes one value from the stream and signals an error if the stream
                // completes empty. The name is delivered on the main thread because it is written
                // into the preference view.
                bindSingle(
                    vehicleStream.firstOrError()
                        .map { vehicle -> vehicle.name }
                        .observeOn(AndroidSchedulers.mainThread())
                ).subscribe { summary -> preference.summary = summary }
                // Clicking the row opens VehicleListActivity, started from navigationHelper's
                // context, and true marks the click as handled.
                preference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    startActivity(Intent(navigationHelper.context, VehicleListActivity::class.java))
                    true
                }
            }

        // Each display-settings row gets a summary of its visible elements and a click that opens
        // the matching screen for its DisplaySettingsType.
        bindDisplaySettings(R.string.vehicle_display_settings, DisplaySettingsType.VEHICLE) {
            navigationHelper.openVehicleDisplaySettings(requireActivity())
        }
        bindDisplaySettings(R.string.trip_display_settings, DisplaySettingsType.TRIP) {
            navigationHelper.openTripDisplaySettings(requireActivity())
        }
        bindDisplaySettings(R.string.fillup_display_settings, DisplaySettingsType.FILL) {
            navigationHelper.openFillDisplaySettings(requireActivity())
        }
        bindDisplaySettings(R.string.bill_display_settings, DisplaySettingsType.BILL) {
            navigationHelper.openBillDisplaySettings(requireActivity())
        }

        // sample of the selected units
        val fuelCategory = FuelCategory.PETROL
        // The volume-price and efficiency samples are always formatted for PETROL.
        val volumeUnit = utils.formatFuelVolumePrice(fuelCategory)
        val efficiencyUnit = utils.formatFuelEfficiency(fuelCategory)

        val context = utils.context
        // The distance unit and currency amount are read from their preferences on each resume,
        // so the preview follows the current selection.
        val distanceUnit: String = utils.rxPref.distancePerCurrencyUnit.get()
        // The amount and the unit come from two separate preferences and are combined by
        // formatDistancePerCurrency.
        val currency: Int = utils.rxPref.distancePerCurrencyTimes.get()
        val distancePerCurrency =
            DisplayPreferenceProvider.formatDistancePerCurrency(currency, context, distanceUnit)

        val costContext = utils.context
        // The cost sample reads its own amount and unit preferences, separate from the
        // distance-per-currency pair above.
        val costCurrency: Int = utils.rxPref.currencyPerDistanceTimes.get()
        val costDistanceUnit: String = utils.rxPref.currencyPerDistanceUnit.get()
        val currencyPerDistance =
            DisplayPreferenceProvider.formatCurrencyPerDistance(costCurrency, costContext, costDistanceUnit)

        // The summary joins the four formatted samples with ", ".
        findPreference<Preference>(ctx.getString(R.string.sample_units))
            ?.also { preference ->
                preference.summary = "$volumeUnit, $efficiencyUnit, $distancePerCurrency, $currencyPerDistance"
            }
    }

    /**
     * Does nothing when no preference has the key. The stored display settings for type must be a
     * DisplaySettings, or the cast throws.
     */
    fun bindDisplaySettings(
        prefKey: Int,
        type: DisplaySettingsType,
        callback: () -> Unit
    ) {
        findPreference<Preference>(
            ctx.getString(prefKey)
        )?.let {
            // Names of visible elements are joined with joinToString's default ", ". Inside run,
            // length is the full joined string, so the ellipsis depends on the untrimmed total.
            // For example, 95 characters give the first 80 trimmed plus "…", while exactly 80
            // characters give no ellipsis.
            val roundTrip =
                (rxPref.getDisplaySettingsPref(type).get() as DisplaySettings)
                    .displaySettingsElems
                    .filter {
                        it.isVisible
                    }.joinToString {
                        it.definition.nameProvider(ctx)
                    }
                    .run {
                        // keep the summary short, mark longer lists with an ellipsis
                        take(80).trim() + when {
                            length > 80 -> "\u2026"
                            else -> ""
                        }
                    }
            it.summary = roundTrip

            // The click is delegated to a SettingsActionListener that wraps the callback.
            it.onPreferenceClickListener =
                SettingsActionListener(callback)
        }
    }

    companion object
}
