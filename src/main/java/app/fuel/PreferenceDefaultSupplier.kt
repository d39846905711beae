/*
 * Returns one typed stored preference, chosen by an integer kind, from owner.rxSharedPreferences,
 * each built with its key and a default value. Invoking the object runs a single when over kind.
 * Some keys are fixed strings and others are string resources resolved through owner.context. Some
 * defaults are constants, while others are read at call time from other preferences or from
 * owner.motoPackageInfo. The result is typed Any, so callers must cast it to the preference type
 * that matches the kind they passed.
 */
package app.fuel

import app.fuel2.CostDisplayMode
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.bill.edit.VirtualBillDisplayCountLimit
import pl.taltaza.motolog.app.ui.bill.edit.VirtualBillDisplayPeriodLimit

// Creates the stored preference selected by kind, together with its default value.
class PreferenceDefaultSupplier(
    @JvmField val owner: PreferenceStore, @JvmField val kind: Int
) : () -> Any {
    /**
     * Every default argument is evaluated when invoke runs, so defaults taken from other
     * preferences or install info reflect their state at that moment only.
     */
    override fun invoke(): Any =
        when (kind) {
            // Kinds 0 to 2 share one shape: the default is QUANTITY_AND_PRICE when the linked
            // boolean preference is currently true, otherwise QUANTITY_AND_TOTAL_COST. For
            // example, calculateQuantityIfEntered false yields QUANTITY_AND_TOTAL_COST.
            0 -> owner.rxSharedPreferences.getEnum(
                "FILL_EDIT_FUEL_ENTRY_FIELDS_PREFERRED",
                if (owner.calculateQuantityIfEntered.value.get()) {
                    CostDisplayMode.QUANTITY_AND_PRICE
                } else {
                    CostDisplayMode.QUANTITY_AND_TOTAL_COST
                }, CostDisplayMode::class.java
            )
            1 -> owner.rxSharedPreferences.getEnum(
                "FILL_EDIT_FUEL_ENTRY_FIELDS_PREFERRED_2",
                if (owner.calculatePriceIfEntered.value.get()) {
                    CostDisplayMode.QUANTITY_AND_PRICE
                } else {
                    CostDisplayMode.QUANTITY_AND_TOTAL_COST
                }, CostDisplayMode::class.java
            )
            2 -> owner.rxSharedPreferences.getEnum(
                "FILL_EDIT_FUEL_ENTRY_FIELDS_PREFERRED_3",
                if (owner.quantityAndPriceForThirdEntry.value.get()) {
                    CostDisplayMode.QUANTITY_AND_PRICE
                } else {
                    CostDisplayMode.QUANTITY_AND_TOTAL_COST
                }, CostDisplayMode::class.java
            )
            // The key is the text of the string resource, so this lookup needs owner.context, and
            // changing that resource text changes which stored entry is read.
            3 -> owner.rxSharedPreferences.getString(
                owner.context.getString(R.string.dimension_unit_centimeters),
                "km"
            )
            4 -> owner.rxSharedPreferences.getBoolean(
                owner.context.getString(R.string.indexer_use_large_range),
                false
            )
            // Kinds 5 to 7 are unit strings with fixed defaults: litres, kg and kwh.
            5 -> owner.rxSharedPreferences.getString(
                "UNIT_PB_ON_LPG_PREFERRED", "litres"
            )
            6 -> owner.rxSharedPreferences.getString(
                "UNIT_CNG_PREFERRED", "kg"
            )
            7 -> owner.rxSharedPreferences.getString(
                "UNIT_ELECTRIC_PREFERRED", "kwh"
            )
            8 -> owner.rxSharedPreferences.getInteger(
                owner.context.getString(R.string.indexer_fuel_tank_capacity),
                100
            )
            // Kinds 9 to 12 default to true on a fresh install and to false otherwise.
            9 -> owner.rxSharedPreferences.getBoolean(
                "FILL_EDIT_FUEL_TYPE_SPINNER_DISCOVERED", owner.motoPackageInfo.isFreshInstall
            )
            10 -> owner.rxSharedPreferences.getBoolean(
                "TRIP_SETTINGS_DISCOVERED_PREF_KEY", owner.motoPackageInfo.isFreshInstall
            )
            11 -> owner.rxSharedPreferences.getBoolean(
                "UNIT_SETTINGS_DISCOVERED_PREF_KEY", owner.motoPackageInfo.isFreshInstall
            )
            12 -> owner.rxSharedPreferences.getBoolean(
                "TAP_AND_HOLD_DISCOVERED_PREF_KEY", owner.motoPackageInfo.isFreshInstall
            )
            // Defaults to true only when installTime is strictly below this constant. An equal or
            // later install time gives false.
            13 -> owner.rxSharedPreferences.getBoolean(
                "LOCATION_PERMISSION_DISCLAIMER_DISMISSED_PREF_KEY",
                owner.motoPackageInfo.installTime < 1601745208932L
            )
            14 -> owner.rxSharedPreferences.getInteger(
                owner.context.getString(R.string.influxdb_enabled),
                1
            )
            // Kinds 15 and 16 are floats, and the resume default is exactly twice the start
            // default: 1.116 times 2 is 2.232.
            15 -> owner.rxSharedPreferences.getFloat("START_SPEED_THRESHOLD_IN_MPS", 1.116f)
            16 -> owner.rxSharedPreferences.getFloat("RESUME_SPEED_THRESHOLD_IN_MPS", 2.232f)
            17 -> owner.rxSharedPreferences.getInteger("START_SPEED_THRESHOLD_TIMEOUT_IN_S", 0)
            18 -> owner.rxSharedPreferences.getInteger("AUTO_PAUSE_SLEEP_DELAY_IN_S", -1)
            // 10 * 60 evaluates to a default of 600.
            19 -> owner.rxSharedPreferences.getInteger("AUTO_PAUSE_STOP_DELAY_IN_S", 10 * 60)
            20 -> owner.rxSharedPreferences.getString(
                owner.context.getString(R.string.speed_unit_large_distance),
                "km"
            )
            21 -> owner.rxSharedPreferences.getInteger("PAUSE_MINIMUM_DURATION_IN_S", 20)
            22 -> owner.rxSharedPreferences.getFloat("DISTANCE_COEFFICIENT_PREF_KEY", 1f)
            // Kinds 23 and 24 default to the empty string.
            23 -> owner.rxSharedPreferences.getString(
                "AUTO_START_ON_POWER_CONNECTED_VEHICLE_ID_PREF_KEY", ""
            )
            24 -> owner.rxSharedPreferences.getString(
                "AUTO_START_ON_VEHICLE_MOVEMENT_DETECTED_VEHICLE_ID_PREF_KEY", ""
            )
            25 -> owner.rxSharedPreferences.getString(
                owner.context.getString(R.string.speed_unit_preferred),
                "km"
            )
            // The enum class is passed alongside the default so that the stored value can be
            // mapped back to a constant of that type.
            26 -> owner.rxSharedPreferences.getEnum(
                owner.context.getString(R.string.virtual_bill_display_period_limit),
                VirtualBillDisplayPeriodLimit.MONTH_1, VirtualBillDisplayPeriodLimit::class.java
            )
            27 -> owner.rxSharedPreferences.getEnum(
                owner.context.getString(R.string.virtual_bill_display_count_limit),
                VirtualBillDisplayCountLimit.V1, VirtualBillDisplayCountLimit::class.java
            )
            // Kind 28 is the last explicit case. Any other kind, including negative values or
            // values above 28, falls to the else branch and gets the
            // TRIP_DETAIL_FRAGMENT_LAST_STATE_EXPANDED preference.
            28 -> owner.rxSharedPreferences.getBoolean(
                "TRIP_DETAIL_FRAGMENT_SHEET_DISCOVERED", false
            )
            else -> owner.rxSharedPreferences.getBoolean(
                "TRIP_DETAIL_FRAGMENT_LAST_STATE_EXPANDED", false
            )
        }
}
