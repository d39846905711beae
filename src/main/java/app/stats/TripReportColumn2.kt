/*
 * Defines the fixed set of trip detail columns. Each entry supplies display flags, an icon and a
 * label provider for the DetailItem contract, plus a function that turns a DisplaySettingsElem and
 * a TripDet into the SimpleStatItem to show. Every stat builder takes its icon from dse.definition
 * rather than from the entry's own iconResId. It passes one TripDet value string plus a second
 * string that holds a unit, a location or nothing. Only NOTE narrows visibleProvider, hiding
 * itself when the trip note is empty, while every other entry reports visible. Declaration order
 * sets ordinal and values() order.
 */
package app.stats

import android.content.Context
import androidx.annotation.StringRes
import app.trip2.TripDet
import app.ui.settings.DetailItem
import app.ui.settings.DisplaySettingsElem
import app.vehicle.list.SimpleStatItem
import pl.taltaza.motolog.R

/**
 * Later defaults read earlier parameters: nameProvider resolves nameId with getString,
 * detailsNameProvider reuses nameProvider, and detailsWithUnit copies withUnit. An entry that
 * overrides nameProvider, such as FUEL_COST_CITY, therefore gets the same composed label for
 * details too, for example the fuel-cost text followed by the city text in parentheses. nameId is
 * not a property and only feeds the default provider, so an entry that keeps the default must pass
 * a real string resource, since getString(0) throws Resources.NotFoundException. No entry sets
 * visibleWhenStatisticsHidden, billItem, reminderItem or noTint, so all keep their defaults.
 */
enum class TripReportColumn2(
    override val iconResId: Int,
    override val wide: Boolean = false,
    @StringRes nameId: Int = 0,
    override val noIcon: Boolean = false,
    override val noTint: Boolean = false,
    override val noLabel: Boolean = false,
    override val noBold: Boolean = false,
    override val billItem: Boolean = false,
    override val reminderItem: Boolean = false,
    override val withUnit: Boolean = false,
    override val visibleWhenStatisticsHidden: Boolean = true,
    override val nameProvider: (Context) -> String = { context -> context.getString(nameId) },
    override val detailsNameProvider: (Context) -> String = nameProvider,
    override val detailsWithUnit: Boolean = withUnit,
    val simpleStatItemProvider: (DisplaySettingsElem, TripDet) -> SimpleStatItem,
    val visibleProvider: (TripDet) -> Boolean = { true }
) : DetailItem {

    // The third argument is positional and lands on nameId, which is allowed because the named
    // wide before it sits in its own position. TITLE hides its icon and label and shows
    // displayTitle with an empty second string. FUEL_COST, FUEL_COST_CITY, FUEL_COST_HIGHWAY,
    // REIMB and REGIONS_ISO_IDS_WITH_DISTANCE set withUnit yet pass an empty second string, so
    // only their value text fills the item. START and END instead put the start or end location in
    // that slot beside the time. MILEAGE_START and MILEAGE_END share one label and differ only in
    // icon and value.
    TITLE(
        R.drawable.ic_trip_origin,
        wide = true,
        R.string.trip_list_action_item_name,
        noIcon = true,
        noLabel = true,
        simpleStatItemProvider = { dse, tripDet -> SimpleStatItem(dse, dse.definition.iconResId, tripDet.displayTitle, "") }
    ),
    DISTANCE(
        R.drawable.baseline_directions_24,
        nameId = R.string.drive_computer_distance_label,
        withUnit = true,
        simpleStatItemProvider = { dse, tripDet ->
            SimpleStatItem(dse, dse.definition.iconResId, tripDet.distanceString, tripDet.distanceUnit)
        }
    ),
    MILEAGE_START(
        R.drawable.ic_baseline_director_24,
        nameId = R.string.lbl_mileage,
        withUnit = true,
        simpleStatItemProvider = { dse, tripDet ->
            SimpleStatItem(dse, dse.definition.iconResId, tripDet.mileageStartWithoutUnit, tripDet.mileageUnit)
        }
    ),
    MILEAGE_END(
        R.drawable.ic_baseline_hexagon_24,
        nameId = R.string.lbl_mileage,
        withUnit = true,
        simpleStatItemProvider = { dse, tripDet ->
            SimpleStatItem(dse, dse.definition.iconResId, tripDet.mileageEndWithoutUnit, tripDet.mileageUnit)
        }
    ),
    TOTAL_DURATION(
        R.drawable.ic_baseline_golf_course_24,
        nameId = R.string.trip_duration,
        simpleStatItemProvider = { dse, tripDet -> SimpleStatItem(dse, dse.definition.iconResId, tripDet.totalDurationString, "") }
    ),
    AVG_SPEED(
        R.drawable.ic_speed_24px,
        nameId = R.string.drive_computer_avg_speed_label,
        withUnit = true,
        simpleStatItemProvider = { dse, tripDet ->
            SimpleStatItem(dse, dse.definition.iconResId, tripDet.avgSpeedString, tripDet.speedUnit)
        }
    ),
    DRIVE_DURATION(
        R.drawable.ic_baseline_emoji_transportation_24,
        nameId = R.string.drive_computer_drive_duration_label,
        simpleStatItemProvider = { dse, tripDet -> SimpleStatItem(dse, dse.definition.iconResId, tripDet.driveDurationString, "") }
    ),
    MAX_SPEED(
        R.drawable.ic_baseline_electric_bike_24,
        nameId = R.string.fuel_consumption_computer_max_speed_label,
        withUnit = true,
        simpleStatItemProvider = { dse, tripDet ->
            SimpleStatItem(dse, dse.definition.iconResId, tripDet.maxSpeedString, tripDet.speedUnit)
        }
    ),
    FUEL_COST(
        R.drawable.baseline_attach_money_24,
        nameId = R.string.fuel_consumption_computer_fuel_cost,
        withUnit = true,
        simpleStatItemProvider = { dse, tripDet -> SimpleStatItem(dse, dse.definition.iconResId, tripDet.fuelCostValueStringWithUnit, "") }
    ),
    FUEL_COST_CITY(
        R.drawable.ic_location_city_24,
        nameId = R.string.fuel_consumption_computer_fuel_cost,
        withUnit = true,
        nameProvider = { context ->
            context.getString(R.string.fuel_consumption_computer_fuel_cost) + " (" +
                context.getString(R.string.fuel_consumption_computer_city) + ')'
        },
        simpleStatItemProvider = { dse, tripDet -> SimpleStatItem(dse, dse.definition.iconResId, tripDet.fuelCostCityValueStringWithUnit, "") }
    ),
    FUEL_COST_HIGHWAY(
        R.drawable.ic_highway_24,
        nameId = R.string.fuel_consumption_computer_fuel_cost,
        withUnit = true,
        nameProvider = { context ->
            context.getString(R.string.fuel_consumption_computer_fuel_cost) + " (" +
                context.getString(R.string.fuel_consumption_computer_highway) + ')'
        },
        simpleStatItemProvider = { dse, tripDet -> SimpleStatItem(dse, dse.definition.iconResId, tripDet.fuelCostHighwayValueStringWithUnit, "") }
    ),

    REIMB(
        R.drawable.baseline_account_balance_24,
        nameId = R.string.reports_reimbursement,
        withUnit = true,
        simpleStatItemProvider = { dse, tripDet -> SimpleStatItem(dse, dse.definition.iconResId, tripDet.reimbursementStringWithUnit, "") }
    ),
    TAGS(
        R.drawable.ic_baseline_label_24,
        nameId = R.string.tags,
        simpleStatItemProvider = { dse, tripDet -> SimpleStatItem(dse, dse.definition.iconResId, tripDet.tagsString, "") }
    ),
    REGIONS_ISO_IDS(
        R.drawable.ic_iso_24px,
        nameId = R.string.permit_permit_area_code,
        simpleStatItemProvider = { dse, tripDet -> SimpleStatItem(dse, dse.definition.iconResId, tripDet.tripRegionDetails.regionIsoIdsString, "") }
    ),
    REGIONS_ISO_IDS_WITH_DISTANCE(
        R.drawable.ic_iso_24px,
        wide = true,
        noBold = true,
        withUnit = true,
        nameProvider = { context ->
            context.getString(R.string.permit_permit_area_code) + " (" +
                context.getString(R.string.drive_computer_distance_label) + ')'
        },
        simpleStatItemProvider = { dse, tripDet ->
            SimpleStatItem(dse, dse.definition.iconResId, tripDet.tripRegionDetails.regionIsoIdsWithDistanceString, "")
        }
    ),

    START(
        R.drawable.ic_baseline_director_24,
        wide = true,
        nameId = R.string.lbl_start_mileage,
        withUnit = true,
        simpleStatItemProvider = { dse, tripDet ->
            SimpleStatItem(dse, dse.definition.iconResId, tripDet.tripStartTimeString, tripDet.tripStartLocationString)
        }
    ),
    END(
        R.drawable.ic_baseline_hexagon_24,
        wide = true,
        nameId = R.string.lbl_end_mileage,
        withUnit = true,
        simpleStatItemProvider = { dse, tripDet ->
            SimpleStatItem(dse, dse.definition.iconResId, tripDet.tripEndTimeString, tripDet.tripEndLocationString)
        }
    ),
    NOTE(
        R.drawable.baseline_comment_24,
        wide = true,
        nameId = R.string.trip_note,
        noBold = true,
        simpleStatItemProvider = { dse, tripDet -> SimpleStatItem(dse, dse.definition.iconResId, tripDet.trip.note, "") },
        visibleProvider = { det -> det.trip.note.isNotEmpty() }
    ),
    USER(
        R.drawable.ic_baseline_account_circle_24,
        nameId = R.string.backup_user_title,
        noBold = true,
        wide = true,
        simpleStatItemProvider = { dse, tripDet ->
            SimpleStatItem(dse, dse.definition.iconResId, tripDet.userString, "")
        },
    ),
    ;
}
