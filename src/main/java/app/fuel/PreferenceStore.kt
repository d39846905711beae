package app.fuel

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.auth.bridge.TaskDispatcher
import app.charts.ChartPeriod
import app.charts.ChartPrecision
import app.charts.ChartSubType
import app.fuel.FuelCategory
import app.json.JsonConverter
import app.pkg.MotoPackageInfo
import app.report.StatPeriodType
import app.ui.settings.DisplaySettingsElem
import app.ui.settings.DisplaySettingsType
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettings
import pl.taltaza.motolog.common.model.report.StatPeriod
import pl.taltaza.motolog.common.model.report.TripFilter

class PreferenceStore @Inject constructor(
    private val context: Context,
    private val gson: JsonConverter,
    private val rxSharedPreferences: RxSharedPreferences,
    private val motoPackageInfo: MotoPackageInfo
) {

    /**
     * One converter instance serves every TripFilter key. getStatPeriodPref builds a new one on
     * each call instead.
     */
    private val tripFilterProvider = PrefJsonConverter<TripFilter>(gson)


    fun tripReportStatsFlow(prefKey: String, startInUtc: Long, endInUtc: Long): Observable<StatPeriod> {
        // Here the custom start and end are keyed by prefKey itself, unlike filteredStatsFlow,
        // which keys them by group.
        return Observables.combineLatest(
            getStatPeriodPref(prefKey).asObservable(),
            getPeriodCustomStartPref(prefKey).asObservable(),
            getPeriodCustomEndPref(prefKey).asObservable(),
        ) { statPeriod: StatPeriod, rangeStart: Long, rangeEnd: Long ->
            statPeriod.updateRange(startInUtc, endInUtc, rangeStart, rangeEnd, true)
        }
    }

    fun filteredStatsFlow(
        prefKey: String,
        startInUtc: Long,
        endInUtc: Long
    ): Observable<StatPeriod> {
        // Only these three report keys have their own group, and any other key falls back to
        // "TRIPS". The custom range is then read from the group's keys, not from prefKey, so
        // reports in one group share one custom start and end.
        val groupId: String = when (prefKey) {
            "TRIP_REPORT_FILTER" -> "TRIPS"
            "REGION_REPORT_FILTER" -> "REGION"
            "FINANCES_REPORT_TRIP_FILTER" -> "COSTS_SUMMARY"
            else -> "TRIPS"
        }

        // combineLatest waits until all three preferences have emitted. Their observables emit the
        // stored value on subscribe, so this fires at once and again on every change to the filter
        // or either bound.
        return Observables.combineLatest(
            getTripFilterPref(prefKey).asObservable(),
            getPeriodCustomStartPref(groupId).asObservable(),
            getPeriodCustomEndPref(groupId).asObservable(),
        ) { tripFilter: TripFilter, rangeStart: Long, rangeEnd: Long ->
            tripFilter.statPeriod.updateRange(startInUtc, endInUtc, rangeStart, rangeEnd, false)
        }
    }

    fun saveTripFilter(prefKey: String, tripFilter: TripFilter) {
        getTripFilterPref(prefKey).set(tripFilter)
    }

    fun getTripFilterPref(prefKey: String): Preference<TripFilter> {
        // A fresh TripFilter() is the fallback when the key has never been written.
        return rxSharedPreferences.getObject(prefKey, TripFilter(), tripFilterProvider)
    }

    fun getFuelTypePref(fuelTypeGroup: FuelCategory): Preference<*> {
        // Used as an expression, this when must cover every FuelCategory. A new constant will not
        // compile until it is mapped here. Six categories share one preference.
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

    fun getAutoStartOnBtPref(vehicleId: String): Preference<Boolean> {
        // This is stored per vehicle and is off until set.
        return rxSharedPreferences.getBoolean("AUTO_START_ON_BT_CONNECTED_${vehicleId}", false)
    }

    fun getDisplaySettingsPref(type: DisplaySettingsType): Preference<DisplaySettings> {
        // The key has no separator before type.name, and renaming a DisplaySettingsType constant
        // leaves its stored settings unreachable. By default, exactly the type's defaultVisible
        // elements are shown.
        return rxSharedPreferences.getObject(
            "VEHICLE_DISPLAY_SETTINGS_PREF_KEY${type.name}",
            buildDisplaySettings(type, type.defaultVisible.map { it.name }, true),
            TaskDispatcher(3, this, type)
        )
    }

    fun getStatGroupPrecisionPref(statGroupId: String): Preference<ChartSubType> {
        // Stored enum values are keyed per statGroupId. Renaming a key string or enum constant
        // drops the user's saved choice back to the default.
        return rxSharedPreferences.getEnum("STAT_GROUP_CHART_PRECISION_${statGroupId}", ChartSubType.DEFAULT, ChartSubType::class.java)
    }

    fun getStatGroupSubTypePref(statGroupId: String): Preference<ChartPeriod> {
        // An unknown statGroupId gets BAR, which is the same as "BILLS".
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

    fun getStatGroupChartTypePref(statGroupId: String): Preference<ChartPrecision> {
        // An unknown statGroupId gets NONE.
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

    fun getWorkEnqueueTimePref(requestId: String): Preference<Long> {
        // The key uses the hash of requestId, so two ids with equal hashes share one stored time.
        // String.hashCode is fixed by the language, so the key stays stable across runs. A
        // negative hash puts a "-" in the key.
        return rxSharedPreferences.getLong("WORK_ENQ_TIME_${requestId.hashCode()}")
    }

    fun getStatPeriodPref(prefKey: String): Preference<StatPeriod> {
        return rxSharedPreferences.getObject(
            "STAT_PERIOD_TYPE_${prefKey}",
            StatPeriod(StatPeriodType.ALL_TIME),
            PrefJsonConverter<StatPeriod>(gson)
        )
    }

    fun getPeriodCustomEndPref(statGroupId: String): Preference<Long> {
        // This reads 0 when unset, just like the custom start.
        return rxSharedPreferences.getLong("PERIOD_TYPE_CUSTOM_END_IN_UTC_${statGroupId}")
    }

    fun getPeriodCustomStartPref(statGroupId: String): Preference<Long> {
        // This reads 0 when nothing has been stored yet, so callers must treat 0 as "no custom
        // start".
        return rxSharedPreferences.getLong("PERIOD_TYPE_CUSTOM_START_IN_UTC_${statGroupId}")
    }

    // Preferences created on first access; each initializer builds the preference registered under its index.
    val primaryPref0: Preference<*> by lazy(PrimaryPrefInitializer(this, 0))
    /**
     * lazy defaults to synchronized mode, so each preference is built once even when first read
     * from several threads.
     */
    val primaryPref2: Preference<*> by lazy(PrimaryPrefInitializer(this, 2))
    val primaryPref14: Preference<*> by lazy(PrimaryPrefInitializer(this, 14))
    val primaryPref26: Preference<*> by lazy(PrimaryPrefInitializer(this, 26))
    val secondaryPref8: Preference<*> by lazy(SecondaryPrefInitializer(this, 8))
    val secondaryPref20: Preference<*> by lazy(SecondaryPrefInitializer(this, 20))
    val tertiaryPref2: Preference<*> by lazy(TertiaryPrefInitializer(this, 2))
    val tertiaryPref5: Preference<*> by lazy(TertiaryPrefInitializer(this, 5))
    val tertiaryPref7: Preference<*> by lazy(TertiaryPrefInitializer(this, 7))
    val tertiaryPref8: Preference<*> by lazy(TertiaryPrefInitializer(this, 8))
    val primaryPref11: Preference<*> by lazy(PrimaryPrefInitializer(this, 11))
    val primaryPref22: Preference<*> by lazy(PrimaryPrefInitializer(this, 22))
    val secondaryPref3: Preference<*> by lazy(SecondaryPrefInitializer(this, 3))
    val secondaryPref14: Preference<*> by lazy(SecondaryPrefInitializer(this, 14))
    val secondaryPref25: Preference<*> by lazy(SecondaryPrefInitializer(this, 25))
    val tertiaryPref6: Preference<*> by lazy(TertiaryPrefInitializer(this, 6))
    val tertiaryPref9: Preference<*> by lazy(TertiaryPrefInitializer(this, 9))
    val tertiaryPref10: Preference<*> by lazy(TertiaryPrefInitializer(this, 10))
    val tertiaryPref11: Preference<*> by lazy(TertiaryPrefInitializer(this, 11))
    val primaryPref1: Preference<*> by lazy(PrimaryPrefInitializer(this, 1))
    val primaryPref3: Preference<*> by lazy(PrimaryPrefInitializer(this, 3))
    val primaryPref4: Preference<*> by lazy(PrimaryPrefInitializer(this, 4))
    val primaryPref5: Preference<*> by lazy(PrimaryPrefInitializer(this, 5))
    val primaryPref6: Preference<*> by lazy(PrimaryPrefInitializer(this, 6))
    val primaryPref7: Preference<*> by lazy(PrimaryPrefInitializer(this, 7))
    val primaryPref8: Preference<*> by lazy(PrimaryPrefInitializer(this, 8))
    val primaryPref9: Preference<*> by lazy(PrimaryPrefInitializer(this, 9))
    val primaryPref10: Preference<*> by lazy(PrimaryPrefInitializer(this, 10))
    val primaryPref12: Preference<*> by lazy(PrimaryPrefInitializer(this, 12))
    val primaryPref13: Preference<*> by lazy(PrimaryPrefInitializer(this, 13))
    val primaryPref15: Preference<*> by lazy(PrimaryPrefInitializer(this, 15))
    val primaryPref16: Preference<*> by lazy(PrimaryPrefInitializer(this, 16))
    val primaryPref17: Preference<*> by lazy(PrimaryPrefInitializer(this, 17))
    val primaryPref18: Preference<*> by lazy(PrimaryPrefInitializer(this, 18))
    val primaryPref19: Preference<*> by lazy(PrimaryPrefInitializer(this, 19))
    val primaryPref20: Preference<*> by lazy(PrimaryPrefInitializer(this, 20))
    val primaryPref21: Preference<*> by lazy(PrimaryPrefInitializer(this, 21))
    val primaryPref23: Preference<*> by lazy(PrimaryPrefInitializer(this, 23))
    val primaryPref24: Preference<*> by lazy(PrimaryPrefInitializer(this, 24))
    val primaryPref25: Preference<*> by lazy(PrimaryPrefInitializer(this, 25))
    val primaryPref27: Preference<*> by lazy(PrimaryPrefInitializer(this, 27))
    val primaryPref28: Preference<*> by lazy(PrimaryPrefInitializer(this, 28))
    val primaryPref29: Preference<*> by lazy(PrimaryPrefInitializer(this, 29))
    val secondaryPref0: Preference<*> by lazy(SecondaryPrefInitializer(this, 0))
    val secondaryPref1: Preference<*> by lazy(SecondaryPrefInitializer(this, 1))
    val secondaryPref2: Preference<*> by lazy(SecondaryPrefInitializer(this, 2))
    val secondaryPref4: Preference<*> by lazy(SecondaryPrefInitializer(this, 4))
    /**
     * Secondary indices 5, 6 and 7 back getFuelTypePref. Changing an index changes which stored
     * value a fuel category reads.
     */
    val defaultFuelTypePref: Preference<*> by lazy(SecondaryPrefInitializer(this, 5))
    private val compressedGasFuelTypePref: Preference<*> by lazy(SecondaryPrefInitializer(this, 6))
    private val electricFuelTypePref: Preference<*> by lazy(SecondaryPrefInitializer(this, 7))
    val secondaryPref9: Preference<*> by lazy(SecondaryPrefInitializer(this, 9))
    val secondaryPref10: Preference<*> by lazy(SecondaryPrefInitializer(this, 10))
    val secondaryPref11: Preference<*> by lazy(SecondaryPrefInitializer(this, 11))
    val secondaryPref12: Preference<*> by lazy(SecondaryPrefInitializer(this, 12))
    val secondaryPref13: Preference<*> by lazy(SecondaryPrefInitializer(this, 13))
    val secondaryPref15: Preference<*> by lazy(SecondaryPrefInitializer(this, 15))
    val secondaryPref16: Preference<*> by lazy(SecondaryPrefInitializer(this, 16))
    val secondaryPref17: Preference<*> by lazy(SecondaryPrefInitializer(this, 17))
    val secondaryPref18: Preference<*> by lazy(SecondaryPrefInitializer(this, 18))
    val secondaryPref19: Preference<*> by lazy(SecondaryPrefInitializer(this, 19))
    val secondaryPref21: Preference<*> by lazy(SecondaryPrefInitializer(this, 21))
    val secondaryPref22: Preference<*> by lazy(SecondaryPrefInitializer(this, 22))
    val secondaryPref23: Preference<*> by lazy(SecondaryPrefInitializer(this, 23))
    val secondaryPref24: Preference<*> by lazy(SecondaryPrefInitializer(this, 24))
    val secondaryPref26: Preference<*> by lazy(SecondaryPrefInitializer(this, 26))
    val secondaryPref27: Preference<*> by lazy(SecondaryPrefInitializer(this, 27))
    val secondaryPref28: Preference<*> by lazy(SecondaryPrefInitializer(this, 28))
    val secondaryPref29: Preference<*> by lazy(SecondaryPrefInitializer(this, 29))
    val tertiaryPref0: Preference<*> by lazy(TertiaryPrefInitializer(this, 0))
    val tertiaryPref1: Preference<*> by lazy(TertiaryPrefInitializer(this, 1))
    val tertiaryPref3: Preference<*> by lazy(TertiaryPrefInitializer(this, 3))
    val tertiaryPref4: Preference<*> by lazy(TertiaryPrefInitializer(this, 4))

    enum class PanelSide(
        @DrawableRes val iconResId: Int,
        @StringRes val hintResId: Int
    ) {
        LEFT(R.drawable.ic_outline_chevron_left_24, R.string.panelSideMoveTo_Hint_Right),
        RIGHT(R.drawable.ic_outline_chevron_right_24, R.string.panelSideMoveTo_Hint_Left);
    }

    enum class VehicleSelectionMode(
        val displayNameProvider: (Context) -> String
    ) {
        /**
         * Labels are resolved from the Context on each call, so they follow the current locale.
         */
        DISABLED({ context -> context.getString(R.string.filterValue_Disabled) }),
        /**
         * This label is two strings joined with "/".
         */
        ADD_OR_REMOVE({ context -> context.getString(R.string.vehicle_Save) + "/" + context.getString(R.string.vehicles_List_Status_NotInUse_Short) }),
        REPLACE({ context -> context.getString(R.string.vehicleDropdown_Selection_Mode_Replace_Title) }),
        SELECT({ context -> context.getString(R.string.vehicleDropdown_Selection_Mode_Select_Title) });
    }

    companion object {

        const val defaultIndex = 0

        fun buildDisplaySettings(
            settingsType: DisplaySettingsType,
            visibleItems: List<String>,
            defaultVar: Boolean
        ): DisplaySettings {
            return DisplaySettings(
                settingsType = settingsType,
                currentSettings = settingsType.allElems.map { DisplaySettingsElem(it, visibleItems.contains(it.name)) }
                    .sortedWith(ColumnOrderComparator(visibleItems)),
                defaultVar
            )
        }


    }


}
