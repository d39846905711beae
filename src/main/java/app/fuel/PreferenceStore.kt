/*
 * Gives typed, observable access to the app's settings, all stored through one RxSharedPreferences
 * instance. Settings tied to an id (vehicle, stat group, report key, work request) are built on
 * each call from a key that embeds that id, while fixed settings are built once on first access
 * from numbered entries of three default registries. The report streams combine a stored filter or
 * period with its group's custom start and end, so a write to any of them yields a new emission.
 * Several names return the same preference, and object-valued settings go through
 * PrefJsonConverter, chosen by a kind number.
 */
package app.fuel

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.charts.ChartPeriod
import app.charts.ChartPrecision
import app.charts.ChartSubType
import app.fuel.FuelCategories.FuelCategory
import app.fuel2.CostDisplayMode
import app.tracking.SavedTripState
import app.tracking.TrackingStatus
import pl.taltaza.motolog.app.ui.bill.edit.VirtualBillDisplayCountLimit
import pl.taltaza.motolog.app.ui.bill.edit.VirtualBillDisplayPeriodLimit
import pl.taltaza.motolog.app.analitics.PromoCodeTrapTriggers
import pl.taltaza.motolog.app.analitics.ReviewTrapTriggers
import pl.taltaza.motolog.app.analitics.TranslationTrapTriggers
import com.google.gson.Gson
import app.info.MotoPackageInfo
import app.report.DateRange
import app.ui.settings.DisplaySettingsElem
import app.ui.settings.DisplaySettingsType
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettings
import pl.taltaza.motolog.app.ui.vehicle.settings.TripSwipeActionSettings
import pl.taltaza.motolog.common.model.report.StatPeriod
import pl.taltaza.motolog.common.model.report.TripFilter

/**
 * Gets its collaborators by injection; context supplies the strings for defaults and display
 * names, and rxSharedPreferences backs every preference here.
 */
class PreferenceStore @Inject constructor(
    @JvmField val context: Context,
    @JvmField val gson: Gson,
    @JvmField val rxSharedPreferences: RxSharedPreferences,
    @JvmField val motoPackageInfo: MotoPackageInfo
) {
    /** The preferences themselves, under the name the trip details' buttons read them by. */
    @JvmField val rxPreferences: RxSharedPreferences = rxSharedPreferences

    /**
     * One converter of kind 5 serves every trip filter key; it is built once per store and reused
     * by each getTripFilterPref call.
     */
    @Suppress("UNCHECKED_CAST")
    private val tripFilterProvider = PrefJsonConverter(this, 5) as Preference.Converter<TripFilter>


    /**
     * Emits nothing until all three preferences have emitted, which rx-preferences does at once on
     * subscribe with the current value. Every later write to any of the three emits again. The
     * custom range is keyed by prefKey itself, so prefKey "TRIPS" reads STAT_PERIOD_TYPE_TRIPS
     * with PERIOD_TYPE_CUSTOM_START_IN_UTC_TRIPS. The emitted StatPeriod is the deserialized
     * object after updateFromTo has run on it.
     */
    fun tripReportStatsFlow(prefKey: String, startInUtc: Long, endInUtc: Long): Observable<StatPeriod> {
        return Observables.combineLatest(
            getStatPeriodPref(prefKey).asObservable(),
            getPeriodCustomStartPref(prefKey).asObservable(),
            getPeriodCustomEndPref(prefKey).asObservable(),
        ) { statPeriod: StatPeriod, rangeStart: Long, rangeEnd: Long ->
            statPeriod.apply { updateFromTo(startInUtc, endInUtc, rangeStart, rangeEnd) }
        }
    }

    fun filteredStatsFlow(
        prefKey: String,
        startInUtc: Long,
        endInUtc: Long
    ): Observable<StatPeriod> {
        // The filter is stored under prefKey, but its custom range is shared by a stat group. For
        // example, "REGION_REPORT_FILTER" reads PERIOD_TYPE_CUSTOM_START_IN_UTC_REGION. Any
        // unlisted key falls back to the TRIPS range.
        val groupId: String = when (prefKey) {
            "TRIP_REPORT_FILTER" -> "TRIPS"
            "REGION_REPORT_FILTER" -> "REGION"
            "FINANCES_REPORT_TRIP_FILTER" -> "COSTS_SUMMARY"
            else -> "TRIPS"
        }

        // Re-emits when the filter or either range bound changes. Only the filter's statPeriod is
        // passed on, after updateFromTo has been applied to it.
        return Observables.combineLatest(
            getTripFilterPref(prefKey).asObservable(),
            getPeriodCustomStartPref(groupId).asObservable(),
            getPeriodCustomEndPref(groupId).asObservable(),
        ) { tripFilter: TripFilter, rangeStart: Long, rangeEnd: Long ->
            tripFilter.statPeriod.apply { updateFromTo(startInUtc, endInUtc, rangeStart, rangeEnd) }
        }
    }

    /** The stored report filter of prefKey, each time it or its group's custom range changes, with its period set as filteredStatsFlow sets it. */
    fun createFilterStream(prefKey: String, startInUtc: Long, endInUtc: Long): Observable<TripFilter> =
        filteredStatsFlow(prefKey, startInUtc, endInUtc).map { period -> getTripFilterPref(prefKey).get().apply { statPeriod = period } }

    /**
     * Writing here makes getTripFilterPref(prefKey) observers emit, so filteredStatsFlow and
     * createFilterStream for the same key produce a new value.
     */
    fun saveTripFilter(prefKey: String, tripFilter: TripFilter) {
        getTripFilterPref(prefKey).set(tripFilter)
    }

    /**
     * Returns a new Preference handle on each call, but every handle for a key reads the same
     * stored JSON. When nothing is stored, the value is a fresh TripFilter().
     */
    fun getTripFilterPref(prefKey: String): Preference<TripFilter> {
        return rxSharedPreferences.getObject(prefKey, TripFilter(), tripFilterProvider)
    }

    /**
     * This when is an expression over the enum with no else branch, so adding a FuelCategory will
     * not compile until it is mapped here. Six categories share one stored fuel type, and
     * compressed gas and electric each have their own.
     */
    fun getFuelTypePref(fuelTypeGroup: FuelCategory): Preference<String> {
        return when (fuelTypeGroup) {
            FuelCategory.PETROL,
            FuelCategory.DIESEL,
            FuelCategory.LIQUEFIED_GAS,
            FuelCategory.ETHANOL,
            FuelCategory.FLEX,
            FuelCategory.ADDITIVE ->  defaultFuelTypePref

            FuelCategory.COMPRESSED_GAS -> compressedGasFuelTypePref
            FuelCategory.ELECTRIC -> electricFuelTypePref
        }
    }

    /**
     * One switch per vehicle, under a key that ends in the raw vehicleId. It is off until set.
     */
    fun getAutoStartOnBtPref(vehicleId: String): Preference<Boolean> {
        return rxSharedPreferences.getBoolean("AUTO_START_ON_BT_CONNECTED_${vehicleId}", false)
    }

    /**
     * The type name is appended to the key with no separator. With nothing stored, the type's
     * defaultVisible elements are shown and every other element is hidden.
     */
    fun getDisplaySettingsPref(type: DisplaySettingsType): Preference<DisplaySettings> {
        return rxSharedPreferences.getObject(
            "VEHICLE_DISPLAY_SETTINGS_PREF_KEY${type.name}",
            buildDisplaySettings(type, type.defaultVisible.map { it.name }, true),
            DisplaySettingsConverter(this, type)
        )
    }

    /**
     * Despite the method name, this stores a ChartSubType under the CHART_PRECISION key. It
     * defaults to DEFAULT for every group.
     */
    fun getStatGroupPrecisionPref(statGroupId: String): Preference<ChartSubType> {
        return rxSharedPreferences.getEnum("STAT_GROUP_CHART_PRECISION_${statGroupId}", ChartSubType.DEFAULT, ChartSubType::class.java)
    }

    /**
     * For example, "FUEL" defaults to DOT_LINE, "TRIPS" and "REGION" to LINE, and any other group,
     * including unknown ids, to BAR.
     */
    fun getStatGroupSubTypePref(statGroupId: String): Preference<ChartPeriod> {
        val defaultVar: ChartPeriod = when (statGroupId) {
            "BILLS" -> ChartPeriod.BAR
            "TRIPS" -> ChartPeriod.LINE
            "REGION" -> ChartPeriod.LINE
            "FUEL" -> ChartPeriod.DOT_LINE
            "REVENUE" -> ChartPeriod.BAR
            "COSTS_SUMMARY" -> ChartPeriod.BAR

            else -> ChartPeriod.BAR
        }

        return rxSharedPreferences.getEnum("STAT_GROUP_CHART_SUB_TYPE_${statGroupId}", defaultVar, ChartPeriod::class.java)
    }

    /** A stat group's chart preferences by the names the chart card reads and writes them. */
    fun statTypePreference(statGroupId: String) = getStatGroupChartTypePref(statGroupId)
    /**
     * Each pair of names opens the same stored key. For example, chartTypePreference and
     * chartPeriod both read STAT_GROUP_CHART_SUB_TYPE_<id>, so a write through one name is seen
     * through the other.
     */
    fun chartTypePreference(statGroupId: String) = getStatGroupSubTypePref(statGroupId)
    fun chartSubTypePreference(statGroupId: String) = getStatGroupPrecisionPref(statGroupId)
    fun chartPrecision(statGroupId: String) = getStatGroupChartTypePref(statGroupId)
    fun chartPeriod(statGroupId: String) = getStatGroupSubTypePref(statGroupId)
    fun chartSubType(statGroupId: String) = getStatGroupPrecisionPref(statGroupId)

    /**
     * The stored type is ChartPrecision. For example, "TRIPS" defaults to DISTANCE, "FUEL" to
     * FUEL_QUANTITY and "COSTS_SUMMARY" to FINANCES_PROFIT_LOSS, while everything else defaults to
     * NONE.
     */
    fun getStatGroupChartTypePref(statGroupId: String): Preference<ChartPrecision> {
        val defaultVar: ChartPrecision = when (statGroupId) {
            "BILLS" -> ChartPrecision.NONE
            "TRIPS" -> ChartPrecision.DISTANCE
            "REGION" -> ChartPrecision.NONE
            "FUEL" -> ChartPrecision.FUEL_QUANTITY
            "REVENUE" -> ChartPrecision.NONE
            "COSTS_SUMMARY" -> ChartPrecision.FINANCES_PROFIT_LOSS

            else -> ChartPrecision.NONE
        }

        return rxSharedPreferences.getEnum("STAT_GROUP_CHART_TYPE_${statGroupId}", defaultVar, ChartPrecision::class.java)
    }

    /**
     * The key holds the request id's String.hashCode(), which is fixed by the String contract.
     * This means the same id finds the same entry after a restart.
     */
    fun getWorkEnqueueTimePref(requestId: String): Preference<Long> {
        return rxSharedPreferences.getLong("WORK_ENQ_TIME_${requestId.hashCode()}")
    }

    /**
     * A new converter of kind 0 is made on each call. With nothing stored, the period is all time.
     */
    fun getStatPeriodPref(prefKey: String): Preference<StatPeriod> {
        return rxSharedPreferences.getObject(
            "STAT_PERIOD_TYPE_${prefKey}",
            StatPeriod(DateRange.ALL_TIME),
            @Suppress("UNCHECKED_CAST") (PrefJsonConverter(this, 0) as Preference.Converter<StatPeriod>)
        )
    }

    /**
     * The end bound is keyed by stat group id, and tripReportStatsFlow passes its report key here
     * as that id. It has no explicit default, so the library default applies until it is set.
     */
    fun getPeriodCustomEndPref(statGroupId: String): Preference<Long> {
        return rxSharedPreferences.getLong("PERIOD_TYPE_CUSTOM_END_IN_UTC_${statGroupId}")
    }

    /**
     * This is the start bound, keyed like getPeriodCustomEndPref and read alongside it by both
     * stats flows.
     */
    fun getPeriodCustomStartPref(statGroupId: String): Preference<Long> {
        return rxSharedPreferences.getLong("PERIOD_TYPE_CUSTOM_START_IN_UTC_${statGroupId}")
    }

    /**
     * Preferences created on first access; each initializer builds the preference registered under
     * its index (P = PreferenceDefaults, S = PreferenceDefaultSupplier, M = MiscPreferenceDefaults).
     * lazy defaults to synchronized mode, so each preference is built once even when first read
     * from several threads. Each one is declared once, in the form its callers use (property,
     * function, or the Lazy itself); a preference read under two names is one object.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> pref(init: () -> Any): Lazy<Preference<T>> = lazy { init() as Preference<T> }

    /**
     * Uses registry entry 0 and stores a map from country to admin level.
     */
    val regionAdminLevelPref: Preference<Map<String, Int>> by pref(PreferenceDefaults(this, 0))
    // The admin level of each country's regions, under the names the region screen and RegionLoadTask read.
    fun regionAdminLevel() = regionAdminLevelPref
    fun regionAdminLevels() = regionAdminLevelPref
    /**
     * Uses registry entry 2 and is read through the property.
     */
    val moduleInstallationSessionId: Preference<Int> by pref(PreferenceDefaults(this, 2))
    /**
     * This uses lazy directly, not pref, so no cast is made and the value is typed Any. Callers
     * must cast it to the type they expect.
     */
    val statsListOrder: Any by lazy(PreferenceDefaults(this, 7))
    /**
     * Exposed as the Lazy itself, so nothing is built until a caller reads .value.
     */
    val reviewTrapTriggers = pref<ReviewTrapTriggers>(PreferenceDefaults(this, 8))
    // The translation trap's counters (TranslationTrapPresenter).
    val prefSlotUpperF: Preference<TranslationTrapTriggers> by pref(PreferenceDefaults(this, 9))
    /**
     * Kept private, so callers get the built preference through promoCodeTrapTriggers(), and the
     * first call builds it.
     */
    private val promoCodeTrapTriggersPref = pref<PromoCodeTrapTriggers>(PreferenceDefaults(this, 10))
    fun promoCodeTrapTriggers() = promoCodeTrapTriggersPref.value
    /**
     * Uses entry 12 for the tracking status and entry 13 for the saved trip, so both together hold
     * the state of a trip in progress.
     */
    val trackingStatusPref: Preference<TrackingStatus> by pref(PreferenceDefaults(this, 12))
    val tripStatePref: Preference<SavedTripState> by pref(PreferenceDefaults(this, 13))
    /**
     * Exposed as a Lazy and read through .value.
     */
    val selectedBottomNavigationId = pref<Int>(PreferenceDefaults(this, 15))
    // SHOW_THEME_CARD: the timeline's theme (feature) card.
    val featureCardPref: Preference<Boolean> by pref(PreferenceDefaults(this, 16))
    /**
     * The list's order fixes which getter returns which entry. For example, index 3 is entry 20
     * and index 5 is entry 23, so reordering the list silently swaps the filters. Entry 22 is not
     * here because it is distanceUnit.
     */
    private val timelineFilters = listOf(17, 18, 19, 20, 21, 23).map { pref<Boolean>(PreferenceDefaults(this, it)) }
    fun vehiclesInTimeline() = timelineFilters[0].value
    fun tripsInTimeline() = timelineFilters[1].value
    fun remindersInTimeline() = timelineFilters[2].value
    // TIMELINE_FILTER_REVENUE: revenues are the bill details shown beside the bills.
    fun billDetailsInTimeline() = timelineFilters[3].value
    fun billsInTimeline() = timelineFilters[4].value
    fun fillsInTimeline() = timelineFilters[5].value
    // TIMELINE_TRIP_SWIPE_ACTION_SETTINGS: the timeline's trip swipe actions as JSON (kind 3 of
    // PrefJsonConverter); with nothing stored, the same defaults as the converter's fallback.
    @Suppress("UNCHECKED_CAST")
    val timelineTripSwipeActionSettings: Preference<TripSwipeActionSettings> by lazy {
        // The default's action names are resolved with context.getString when first accessed. The
        // Preference is then kept, so the default stays in the language that was active at that
        // moment.
        rxSharedPreferences.getObject("TIMELINE_TRIP_SWIPE_ACTION_SETTINGS",
            TripSwipeActionSettings(VehicleSelectionMode.REPLACE, setOf(context.getString(R.string.finish_trip)),
                VehicleSelectionMode.REPLACE, setOf(context.getString(R.string.settings_trip_swipe_delete))),
            PrefJsonConverter(this, 3) as Preference.Converter<TripSwipeActionSettings>)
    }
    /**
     * Uses entry 24 and is built on first read.
     */
    val fillEditOdometerPreferred: Preference<Boolean> by pref(PreferenceDefaults(this, 24))
    // the bill form's currency row reads it with the presenter's tagsSubject (its key is made up: the original is lost)
    val billEditPreference: Preference<Boolean> by lazy { rxSharedPreferences.getBoolean("bill_edit_preference", false) }
    /**
     * These three switches are exposed as Lazy objects and read through .value; each is built from
     * its own entry.
     */
    val calculateQuantityIfEntered = pref<Boolean>(PreferenceDefaults(this, 27))
    val calculatePriceIfEntered = pref<Boolean>(PreferenceDefaults(this, 28))
    val quantityAndPriceForThirdEntry = pref<Boolean>(PreferenceDefaults(this, 29))

    // The unit settings, keyed by string resources; UnitFormatter and the units2 pickers read and
    // write them under these names.
    val distanceUnit: Preference<String> by pref(PreferenceDefaults(this, 22))
    /**
     * The unit settings mix all three registries. The number only selects an entry inside the
     * named registry, so the same number in two registries means two different preferences.
     */
    val speedDistanceUnit: Preference<String> by pref(MiscPreferenceDefaults(this, 2))
    val speedTimeUnit: Preference<String> by pref(MiscPreferenceDefaults(this, 6))
    @get:JvmName("consumptionDistanceUnitPref") val consumptionDistanceUnit: Preference<String> by pref(MiscPreferenceDefaults(this, 9))
    val consumptionDistanceAmount: Preference<Int> by pref(PreferenceDefaults(this, 11))
    @get:JvmName("consumptionVolumeUnitPref") val consumptionVolumeUnit: Preference<String> by pref(PreferenceDefaults(this, 14))
    val consumptionGasVolumeUnit: Preference<String> by pref(PreferenceDefaults(this, 26))
    @get:JvmName("efficiencyDistanceUnitPref") val efficiencyDistanceUnit: Preference<String> by pref(PreferenceDefaultSupplier(this, 3))
    val efficiencyVolumeAmount: Preference<Int> by pref(MiscPreferenceDefaults(this, 5))
    @get:JvmName("efficiencyVolumeUnitPref") val efficiencyVolumeUnit: Preference<String> by pref(MiscPreferenceDefaults(this, 7))
    val efficiencyGasVolumeUnit: Preference<String> by pref(MiscPreferenceDefaults(this, 8))
    val currencyPerDistanceUnit: Preference<String> by pref(PreferenceDefaultSupplier(this, 20))
    val currencyPerDistanceTimes: Preference<Int> by pref(PreferenceDefaultSupplier(this, 8))
    val distancePerCurrencyUnit: Preference<String> by pref(PreferenceDefaultSupplier(this, 25))
    val distancePerCurrencyTimes: Preference<Int> by pref(PreferenceDefaultSupplier(this, 14))
    fun getDistanceUnitPref() = distanceUnit
    fun getConsumptionDistanceUnit() = consumptionDistanceUnit
    /**
     * This is a second name for getConsumptionDistanceUnit and returns the same object.
     */
    fun getConsumptionDistancePref() = consumptionDistanceUnit
    fun getConsumptionTimes() = consumptionDistanceAmount
    fun getConsumptionVolumeUnit() = consumptionVolumeUnit
    fun getConsumptionMassVolumeUnit() = consumptionGasVolumeUnit
    fun getEfficiencyDistanceUnit() = efficiencyDistanceUnit
    fun getEfficiencyTimes() = efficiencyVolumeAmount
    fun getEfficiencyVolumeUnit() = efficiencyVolumeUnit
    fun getEfficiencyMassVolumeUnit() = efficiencyGasVolumeUnit
    // The statistics' "visible" switches, keyed by string resources (true/false by default).
    val primaryPref1: Preference<Boolean> by pref(PreferenceDefaults(this, 1))
    val primaryPref3: Preference<Boolean> by pref(PreferenceDefaults(this, 3))
    val primaryPref4: Preference<Boolean> by pref(PreferenceDefaults(this, 4))
    val primaryPref5: Preference<Boolean> by pref(PreferenceDefaults(this, 5))
    val primaryPref6: Preference<Boolean> by pref(PreferenceDefaults(this, 6))
    val primaryPref25: Preference<Boolean> by pref(PreferenceDefaults(this, 25))
    val secondaryPref4: Preference<Boolean> by pref(PreferenceDefaultSupplier(this, 4))
    val tertiaryPref11: Preference<Boolean> by pref(MiscPreferenceDefaults(this, 11))

    /**
     * The three cost display modes are exposed as Lazy objects built from entries 0 to 2.
     */
    val priceModePref1 = pref<CostDisplayMode>(PreferenceDefaultSupplier(this, 0))
    val priceModePref2 = pref<CostDisplayMode>(PreferenceDefaultSupplier(this, 1))
    val priceModePref3 = pref<CostDisplayMode>(PreferenceDefaultSupplier(this, 2))
    val defaultFuelTypePref: Preference<String> by pref(PreferenceDefaultSupplier(this, 5))
    /**
     * Kept private, like the electric entry, so callers reach both only through getFuelTypePref.
     */
    private val compressedGasFuelTypePref: Preference<String> by pref(PreferenceDefaultSupplier(this, 6))
    private val electricFuelTypePref: Preference<String> by pref(PreferenceDefaultSupplier(this, 7))
    val fuelTypeSelectedPref = pref<Boolean>(PreferenceDefaultSupplier(this, 9))
    val tripSettingsDiscovered: Preference<Boolean> by pref(PreferenceDefaultSupplier(this, 10))
    val unitsPreferenceOpened: Preference<Boolean> by pref(PreferenceDefaultSupplier(this, 11))
    val tapAndHoldDiscovered: Preference<Boolean> by pref(PreferenceDefaultSupplier(this, 12))
    val locationPermissionDisclaimerDismissed: Preference<Boolean> by pref(PreferenceDefaultSupplier(this, 13))
    /**
     * The speed thresholds are in metres per second and the delays in seconds, as the names say;
     * the registries supply the defaults.
     */
    val startSpeedThresholdInMPS: Preference<Float> by pref(PreferenceDefaultSupplier(this, 15))
    val resumeSpeedThresholdInMPS: Preference<Float> by pref(PreferenceDefaultSupplier(this, 16))
    val startSpeedThresholdTimeoutInS: Preference<Int> by pref(PreferenceDefaultSupplier(this, 17))
    val autoPauseSleepDelayInS: Preference<Int> by pref(PreferenceDefaultSupplier(this, 18))
    val autoPauseStopDelayInS: Preference<Int> by pref(PreferenceDefaultSupplier(this, 19))
    val pauseMinimumDurationInS: Preference<Int> by pref(PreferenceDefaultSupplier(this, 21))
    /**
     * Uses entry 22 and holds a Float.
     */
    val distanceMultiplierPref: Preference<Float> by pref(PreferenceDefaultSupplier(this, 22))
    // The vehicle ids whose trips start on power / on movement (the on-the-road settings).
    val prefSlotP0: Preference<String> by pref(PreferenceDefaultSupplier(this, 23))
    val prefSlotQ0: Preference<String> by pref(PreferenceDefaultSupplier(this, 24))
    val virtualBillDisplayPeriodLimitPref: Preference<VirtualBillDisplayPeriodLimit> by pref(PreferenceDefaultSupplier(this, 26))
    val virtualBillDisplayCountLimitPref: Preference<VirtualBillDisplayCountLimit> by pref(PreferenceDefaultSupplier(this, 27))
    val tripDetailsBottomSheetUsed = pref<Boolean>(PreferenceDefaultSupplier(this, 28))
    val tripDetailsBottomSheetExpanded = pref<Boolean>(PreferenceDefaultSupplier(this, 29))
    /**
     * Uses the misc registry's entry 0 and holds a Long start time in UTC.
     */
    val fiscalYearStartInUtc: Preference<Long> by pref(MiscPreferenceDefaults(this, 0))
    val startNotificationSoundEnabled: Preference<Boolean> by pref(MiscPreferenceDefaults(this, 1))
    val pauseNotificationSoundEnabled: Preference<Boolean> by pref(MiscPreferenceDefaults(this, 3))
    // prefMigrationToken: the anonymous user's id, kept when the account is merged.
    val prefSlotY0: Preference<String> by pref(MiscPreferenceDefaults(this, 4))
    // "ft" and "mile" are imperial; every other distance unit is metric.
    @Suppress("UNCHECKED_CAST")
    val isStatUnitDistanceMetric: Observable<Boolean> by lazy { MiscPreferenceDefaults(this, 10).invoke() as Observable<Boolean> }
    /**
     * This is another name for distanceUnit and returns the same object.
     */
    fun getSlotPreference() = distanceUnit

    /**
     * Each side carries a drawable and a hint string. LEFT carries the Hint_Right text and RIGHT
     * carries Hint_Left.
     */
    enum class PanelSide(
        @DrawableRes val iconResId: Int,
        @StringRes val hintResId: Int
    ) {
        LEFT(R.drawable.ic_outline_chevron_left_24, R.string.panelSideMoveTo_Hint_Right),
        RIGHT(R.drawable.ic_outline_chevron_right_24, R.string.panelSideMoveTo_Hint_Left);
    }

    /**
     * The display name is computed on each call from the Context it is given, so it follows that
     * context's language. ADD_OR_REMOVE joins two strings with "/".
     */
    enum class VehicleSelectionMode(
        val displayNameProvider: (Context) -> String
    ) {
        DISABLED({ context -> context.getString(R.string.filterValue_Disabled) }),
        ADD_OR_REMOVE({ context -> context.getString(R.string.vehicle_Save) + "/" + context.getString(R.string.vehicles_List_Status_NotInUse_Short) }),
        REPLACE({ context -> context.getString(R.string.vehicleDropdown_Selection_Mode_Replace_Title) }),
        SELECT({ context -> context.getString(R.string.vehicleDropdown_Selection_Mode_Select_Title) });
    }

    companion object {

        const val defaultIndex = 0

        /**
         * Every element of the type is kept, and an element is visible only if its name is in
         * visibleItems. An empty list hides them all, and names the type lacks are ignored. The
         * comparator gets its own ArrayList copy of visibleItems, and defaultVar is passed through
         * unchanged.
         */
        fun buildDisplaySettings(
            settingsType: DisplaySettingsType,
            visibleItems: List<String>,
            defaultVar: Boolean
        ): DisplaySettings {
            return DisplaySettings(
                settingsType,
                settingsType.allElems.map { DisplaySettingsElem(it, visibleItems.contains(it.name)) }
                    .sortedWith(ColumnOrderComparator(0, ArrayList(visibleItems)) as Comparator<DisplaySettingsElem>),
                defaultVar
            )
        }


    }


}
