/*
 * Defines the rows a fill-up summary can show and turns one fill-up's FillDet into display models
 * for them. Each enum entry pairs an icon, a label provider and layout flags from DetailItem with
 * two lambdas. simpleStatItemProvider builds a SimpleStatItem from a DisplaySettingsElem, the
 * FillDet and a Context, and visibleProvider decides from the FillDet whether the row appears. The
 * lambdas only reach into the companion object when invoked, so FillDet data is read at call time,
 * not when the enum is created. Fuel rows come in three numbered slots that index fuelEntriesDet
 * at 0, 1 and 2.
 */
package app.stats

import android.content.Context
import pl.taltaza.motolog.R
import app.ralveria.FillDet
import app.ralveria.FuelEntryDet
import app.ui.settings.DetailItem
import app.ui.settings.DisplaySettingsElem
import app.vehicle.list.SimpleStatItem

/**
 * Constructor defaults chain left to right: nameProvider falls back to a lookup of nameResId,
 * detailsNameProvider falls back to nameProvider, and detailsWithUnit falls back to withUnit. So
 * an entry that sets only withUnit = true also gets detailsWithUnit = true. Entries that pass
 * their own nameProvider leave nameResId at 0, which only the default lambda reads. No entry here
 * overrides visibleWhenStatisticsHidden, billItem or reminderItem, so every entry keeps true,
 * false and false.
 */
enum class SummaryItem(
    override val iconResId: Int,
    nameResId: Int = 0,
    override val nameProvider: (Context) -> String = { ctx -> getStringById(nameResId, ctx) },
    override val wide: Boolean = false,
    override val noIcon: Boolean = false,
    override val noTint: Boolean = false,
    override val noLabel: Boolean = false,
    override val noBold: Boolean = false,
    override val billItem: Boolean = false,
    override val reminderItem: Boolean = false,
    override val withUnit: Boolean = false,
    override val visibleWhenStatisticsHidden: Boolean = true,
    override val detailsNameProvider: (Context) -> String = nameProvider,
    override val detailsWithUnit: Boolean = withUnit,
    val simpleStatItemProvider: (DisplaySettingsElem, FillDet, Context) -> SimpleStatItem,
    val visibleProvider: (FillDet) -> Boolean = { true }
) : DetailItem {
    // TITLE shows a fixed string with its icon and label hidden. The slot-1 fuel rows (FUEL_LABEL
    // to FUEL_ECONOMY) are always visible, the _2 rows need more than one fuel entry, and the _3
    // rows need more than two. OVERALL_COST and RATE share the rateVisible check, while
    // OVERALL_DEFAULT_COST has no visibleProvider and is always shown. GAS_STATION and NOTE are
    // wide, non-bold rows gated by their own FillDet flags. Example: a fill with two fuel entries
    // shows the _2 rows but hides every _3 row, since 2 > 2 is false.
    TITLE(R.drawable.baseline_settings, R.string.title, wide = true, noIcon = true, noLabel = true, simpleStatItemProvider = { dse, det, ctx -> createTitleModel(dse, det, ctx) }),
    DISTANCE(R.drawable.baseline_map, R.string.distance, withUnit = true, simpleStatItemProvider = { dse, det, ctx -> createDistanceModel(dse, det, ctx) }),
    ODOMETER(R.drawable.odometer, R.string.odometer, withUnit = true, simpleStatItemProvider = { dse, det, ctx -> createOdometerModel(dse, det, ctx) }),
    FUEL_LABEL(R.drawable.baseline_info, R.string.fuel, noTint = true, simpleStatItemProvider = { dse, det, ctx -> createFirstNameModel(dse, det, ctx) }),
    QUANTITY(R.drawable.oil, R.string.quantity, withUnit = true, simpleStatItemProvider = { dse, det, ctx -> createFirstQuantityModel(dse, det, ctx) }),
    FUEL_CONSUMPTION(R.drawable.fuel_consumption, R.string.fuel_consumption, withUnit = true, simpleStatItemProvider = { dse, det, ctx -> createFirstConsumptionModel(dse, det, ctx) }),
    PRICE(R.drawable.payment, R.string.price, simpleStatItemProvider = { dse, det, ctx -> createFirstPriceModel(dse, det, ctx) }),
    FUEL_ECONOMY(R.drawable.fuel_economy, R.string.fuel_economy, withUnit = true, simpleStatItemProvider = { dse, det, ctx -> createFirstEconomyModel(dse, det, ctx) }),
    FUEL_LABEL_2(R.drawable.baseline_info, nameProvider = { ctx -> getFuelLabelSecondName(ctx) }, noTint = true, simpleStatItemProvider = { dse, det, ctx -> createSecondNameModel(dse, det, ctx) }, visibleProvider = { det -> hasMultipleDetails(det) }),
    QUANTITY_2(R.drawable.oil_2, nameProvider = { ctx -> getQuantitySecondName(ctx) }, withUnit = true, simpleStatItemProvider = { dse, det, ctx -> createSecondQuantityModel(dse, det, ctx) }, visibleProvider = { det -> hasMultipleDetails(det) }),
    FUEL_CONSUMPTION_2(R.drawable.fuel_consumption_2, nameProvider = { ctx -> getFuelConsumptionSecondName(ctx) }, withUnit = true, simpleStatItemProvider = { dse, det, ctx -> createSecondConsumptionModel(dse, det, ctx) }, visibleProvider = { det -> hasMultipleDetails(det) }),
    PRICE_2(R.drawable.payment, nameProvider = { ctx -> getPriceSecondName(ctx) }, simpleStatItemProvider = { dse, det, ctx -> createSecondPriceModel(dse, det, ctx) }, visibleProvider = { det -> hasMultipleDetails(det) }),
    FUEL_ECONOMY_2(R.drawable.fuel_economy_2, nameProvider = { ctx -> getFuelEconomySecondName(ctx) }, withUnit = true, simpleStatItemProvider = { dse, det, ctx -> createSecondEconomyModel(dse, det, ctx) }, visibleProvider = { det -> hasMultipleDetails(det) }),
    FUEL_LABEL_3(R.drawable.baseline_info, nameProvider = { ctx -> getFuelLabelThirdName(ctx) }, noTint = true, simpleStatItemProvider = { dse, det, ctx -> createThirdNameModel(dse, det, ctx) }, visibleProvider = { det -> hasThreeDetails(det) }),
    QUANTITY_3(R.drawable.oil_3, nameProvider = { ctx -> getQuantityThirdName(ctx) }, withUnit = true, simpleStatItemProvider = { dse, det, ctx -> createThirdQuantityModel(dse, det, ctx) }, visibleProvider = { det -> hasThreeDetails(det) }),
    FUEL_CONSUMPTION_3(R.drawable.fuel_consumption_3, nameProvider = { ctx -> getFuelConsumptionThirdName(ctx) }, withUnit = true, simpleStatItemProvider = { dse, det, ctx -> createThirdConsumptionModel(dse, det, ctx) }, visibleProvider = { det -> hasThreeDetails(det) }),
    PRICE_3(R.drawable.payment, nameProvider = { ctx -> getPriceThirdName(ctx) }, simpleStatItemProvider = { dse, det, ctx -> createThirdPriceModel(dse, det, ctx) }, visibleProvider = { det -> hasThreeDetails(det) }),
    FUEL_ECONOMY_3(R.drawable.fuel_economy_3, nameProvider = { ctx -> getFuelEconomyThirdName(ctx) }, withUnit = true, simpleStatItemProvider = { dse, det, ctx -> createThirdEconomyModel(dse, det, ctx) }, visibleProvider = { det -> hasThreeDetails(det) }),
    OVERALL_COST(R.drawable.overall_cost, R.string.overall_cost, simpleStatItemProvider = { dse, det, ctx -> createOverallCostModel(dse, det, ctx) }, visibleProvider = { det -> isRateVisible(det) }),
    RATE(R.drawable.baseline_currency_exchange, R.string.rate_of_exchange, simpleStatItemProvider = { dse, det, ctx -> createRateModel(dse, det, ctx) }, visibleProvider = { det -> isRateVisible(det) }),
    OVERALL_DEFAULT_COST(R.drawable.overall_cost, nameProvider = { ctx -> getOverallCostLabel(ctx) }, simpleStatItemProvider = { dse, det, ctx -> createOverallDefaultCostModel(dse, det, ctx) }),
    CITY(R.drawable.baseline_location_city, R.string.city, withUnit = true, simpleStatItemProvider = { dse, det, ctx -> createCityPercentModel(dse, det, ctx) }),
    HIGHWAY(R.drawable.baseline_savings, R.string.highway, withUnit = true, simpleStatItemProvider = { dse, det, ctx -> createHighwayPercentModel(dse, det, ctx) }),
    GAS_STATION(R.drawable.local_gas_station, R.string.gas_station, wide = true, noBold = true, simpleStatItemProvider = { dse, det, ctx -> createGasStationModel(dse, det, ctx) }, visibleProvider = { det -> isGasStationVisible(det) }),
    NOTE(R.drawable.note, R.string.note, wide = true, noBold = true, simpleStatItemProvider = { dse, det, ctx -> createNoteModel(dse, det, ctx) }, visibleProvider = { det -> isNoteVisible(det) });

    // Report labels reuse detailsNameProvider, which defaults to nameProvider, so the numbered
    // labels with their " (2)" or " (3)" suffix carry into reports unchanged.
    override val reportNameProvider
        get() = detailsNameProvider

    companion object {
        /**
         * Backs the default nameProvider. Every entry declared without a resource id supplies its
         * own nameProvider, so this is never called with the default nameResId of 0.
         */
        private fun getStringById(resId: Int, ctx: Context): String {
            return ctx.getString(resId)
        }

        /**
         * Ignores det: the value is always the not_found2 string with an empty unit. The icon
         * comes from the display element's definition rather than a fixed drawable.
         */
        private fun createTitleModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            return SimpleStatItem(dse, dse.definition.iconResId, ctx.getString(R.string.not_found2), "")
        }

        /**
         * Distance text and unit are taken ready-formatted from FillDet; no conversion or
         * formatting happens here.
         */
        private fun createDistanceModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            return SimpleStatItem(dse, dse.definition.iconResId, det.distanceText, det.mileageUnitString)
        }

        /**
         * Unlike DISTANCE, the icon is fixed to the odometer drawable instead of
         * dse.definition.iconResId, so changing the entry's iconResId does not change this model's
         * icon.
         */
        private fun createOdometerModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            return SimpleStatItem(dse, R.drawable.odometer, det.mileageValue, det.mileageUnitString)
        }

        /**
         * Slot 1 of the fuel-entry rows. Every createFirst* method reads element 0, every
         * createSecond* method reads element 1, and every createThird* method reads element 2, all
         * with the same empty fallback.
         */
        private fun createFirstNameModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            // firstOrNull yields null on an empty list, and the nullable cast lets that null
            // through. A non-null element of another type would raise ClassCastException.
            val fe = det.fuelEntriesDet.firstOrNull() as FuelEntryDet?

            if (fe != null) {
                // The icon depends on the entry's fill-up type rather than on the row, so the same
                // row can show different icons from one fill to the next.
                return SimpleStatItem(dse, fe.fillUpTypeIconResId, fe.fuelName, "")
            }

            // Empty fallback with icon 0 and blank text and unit. Slot-1 rows have no
            // visibleProvider, so this is what they receive when fuelEntriesDet is empty.
            return SimpleStatItem(dse, 0, "", "")
        }

        private fun createFirstQuantityModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            val fe = det.fuelEntriesDet.firstOrNull() as FuelEntryDet?

            if (fe != null) {
                return SimpleStatItem(dse, fe.fuelIconResId, fe.quantityValue, fe.quantityUnit)
            }

            return SimpleStatItem(dse, 0, "", "")
        }

        private fun createFirstConsumptionModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            val fe = det.fuelEntriesDet.firstOrNull() as FuelEntryDet?

            if (fe != null) {
                return SimpleStatItem(dse, fe.fuelConsumptionIconResId, fe.fuelConsumptionValue, fe.fuelConsumptionUnit)
            }

            return SimpleStatItem(dse, 0, "", "")
        }

        private fun createFirstPriceModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            val fe = det.fuelEntriesDet.firstOrNull() as FuelEntryDet?

            if (fe != null) {
                // Price uses the fixed payment icon and takes its unit from det.priceUnit, the
                // FillDet-level unit, not from the fuel entry. All three price slots therefore
                // share one unit.
                return SimpleStatItem(dse, R.drawable.payment, fe.priceWithUnitValue, det.priceUnit)
            }

            return SimpleStatItem(dse, 0, "", "")
        }

        /**
         * Economy icon, value and unit all come from the fuel entry, so each slot can show a
         * different unit.
         */
        private fun createFirstEconomyModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            val fe = det.fuelEntriesDet.firstOrNull() as FuelEntryDet?

            if (fe != null) {
                return SimpleStatItem(dse, fe.fuelEconomyIconResId, fe.fuelEconomyValue, fe.fuelEconomyUnit)
            }

            return SimpleStatItem(dse, 0, "", "")
        }

        /**
         * Numbered labels append a literal suffix to the localized base string; for example, a
         * fuel string of "Fuel" gives "Fuel (2)". This helper and a few others are internal rather
         * than private, so other code in the module may depend on their names and output.
         */
        internal fun getFuelLabelSecondName(ctx: Context): String {
            return buildString {
                append(ctx.getString(R.string.fuel))
                append(" (2)")
            }
        }

        private fun createSecondNameModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            // getOrNull(1) returns null for lists of size 0 or 1. The slot-2 factories therefore
            // return the empty item instead of throwing, even if called while hasMultipleDetails
            // is false.
            val fe = det.fuelEntriesDet.getOrNull(1) as FuelEntryDet?

            if (fe != null) {
                return SimpleStatItem(dse, fe.fillUpTypeIconResId, fe.fuelName, "")
            }

            return SimpleStatItem(dse, 0, "", "")
        }

        /**
         * Gates every _2 row and is true only for two or more fuel entries. Example: size 1 gives
         * 1 > 1, which is false.
         */
        internal fun hasMultipleDetails(det: FillDet): Boolean {
            return det.fuelEntriesDet.size > 1
        }

        internal fun getQuantitySecondName(ctx: Context): String {
            return buildString {
                append(ctx.getString(R.string.quantity))
                append(" (2)")
            }
        }

        private fun createSecondQuantityModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            val fe = det.fuelEntriesDet.getOrNull(1) as FuelEntryDet?

            if (fe != null) {
                return SimpleStatItem(dse, fe.fuelIconResId, fe.quantityValue, fe.quantityUnit)
            }

            return SimpleStatItem(dse, 0, "", "")
        }

        internal fun getFuelConsumptionSecondName(ctx: Context): String {
            return buildString {
                append(ctx.getString(R.string.fuel_consumption))
                append(" (2)")
            }
        }

        private fun createSecondConsumptionModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            val fe = det.fuelEntriesDet.getOrNull(1) as FuelEntryDet?

            if (fe != null) {
                return SimpleStatItem(dse, fe.fuelConsumptionIconResId, fe.fuelConsumptionValue, fe.fuelConsumptionUnit)
            }

            return SimpleStatItem(dse, 0, "", "")
        }

        /**
         * Unlike the first three slot-2 label helpers, this one is private, so only code in this
         * enum can use it.
         */
        private fun getPriceSecondName(ctx: Context): String {
            return buildString {
                append(ctx.getString(R.string.price))
                append(" (2)")
            }
        }

        private fun createSecondPriceModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            val fe = det.fuelEntriesDet.getOrNull(1) as FuelEntryDet?

            if (fe != null) {
                return SimpleStatItem(dse, R.drawable.payment, fe.priceWithUnitValue, det.priceUnit)
            }

            return SimpleStatItem(dse, 0, "", "")
        }

        private fun getFuelEconomySecondName(ctx: Context): String {
            return buildString {
                append(ctx.getString(R.string.fuel_economy))
                append(" (2)")
            }
        }

        private fun createSecondEconomyModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            val fe = det.fuelEntriesDet.getOrNull(1) as FuelEntryDet?

            if (fe != null) {
                return SimpleStatItem(dse, fe.fuelEconomyIconResId, fe.fuelEconomyValue, fe.fuelEconomyUnit)
            }

            return SimpleStatItem(dse, 0, "", "")
        }

        private fun getFuelLabelThirdName(ctx: Context): String {
            return buildString {
                append(ctx.getString(R.string.fuel))
                append(" (3)")
            }
        }

        /**
         * Slot 3 mirrors slot 2 with index 2. getOrNull(2) is null for lists shorter than three,
         * which leads to the empty fallback.
         */
        private fun createThirdNameModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            val fe = det.fuelEntriesDet.getOrNull(2) as FuelEntryDet?

            if (fe != null) {
                return SimpleStatItem(dse, fe.fillUpTypeIconResId, fe.fuelName, "")
            }

            return SimpleStatItem(dse, 0, "", "")
        }

        /**
         * Gates every _3 row. It is stricter than hasMultipleDetails, so whenever the _3 rows
         * show, the _2 rows show too.
         */
        private fun hasThreeDetails(det: FillDet): Boolean {
            return det.fuelEntriesDet.size > 2
        }

        private fun getQuantityThirdName(ctx: Context): String {
            return buildString {
                append(ctx.getString(R.string.quantity))
                append(" (3)")
            }
        }

        private fun createThirdQuantityModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            val fe = det.fuelEntriesDet.getOrNull(2) as FuelEntryDet?

            if (fe != null) {
                return SimpleStatItem(dse, fe.fuelIconResId, fe.quantityValue, fe.quantityUnit)
            }

            return SimpleStatItem(dse, 0, "", "")
        }

        private fun getFuelConsumptionThirdName(ctx: Context): String {
            return buildString {
                append(ctx.getString(R.string.fuel_consumption))
                append(" (3)")
            }
        }

        private fun createThirdConsumptionModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            val fe = det.fuelEntriesDet.getOrNull(2) as FuelEntryDet?

            if (fe != null) {
                return SimpleStatItem(dse, fe.fuelConsumptionIconResId, fe.fuelConsumptionValue, fe.fuelConsumptionUnit)
            }

            return SimpleStatItem(dse, 0, "", "")
        }

        private fun getPriceThirdName(ctx: Context): String {
            return buildString {
                append(ctx.getString(R.string.price))
                append(" (3)")
            }
        }

        private fun createThirdPriceModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            val fe = det.fuelEntriesDet.getOrNull(2) as FuelEntryDet?

            if (fe != null) {
                return SimpleStatItem(dse, R.drawable.payment, fe.priceWithUnitValue, det.priceUnit)
            }

            return SimpleStatItem(dse, 0, "", "")
        }

        private fun getFuelEconomyThirdName(ctx: Context): String {
            return buildString {
                append(ctx.getString(R.string.fuel_economy))
                append(" (3)")
            }
        }

        private fun createThirdEconomyModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            val fe = det.fuelEntriesDet.getOrNull(2) as FuelEntryDet?

            if (fe != null) {
                return SimpleStatItem(dse, fe.fuelEconomyIconResId, fe.fuelEconomyValue, fe.fuelEconomyUnit)
            }

            return SimpleStatItem(dse, 0, "", "")
        }

        /**
         * Overall cost and its unit come preformatted from FillDet. Visibility is decided
         * separately by isRateVisible, which RATE also uses.
         */
        private fun createOverallCostModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            return SimpleStatItem(dse, dse.definition.iconResId, det.priceOverallWithUnitValue, det.priceUnit)
        }

        /**
         * One flag drives both OVERALL_COST and RATE, so the two rows appear or disappear
         * together.
         */
        private fun isRateVisible(det: FillDet): Boolean {
            return det.rateVisible
        }

        /**
         * Both the exchange-rate value and its unit string are precomputed on FillDet; this method
         * only wraps them.
         */
        private fun createRateModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            return SimpleStatItem(dse, dse.definition.iconResId, det.priceRateOfExchangeValue, det.priceRateOfExchangeUnit)
        }

        /**
         * Builds "<overall cost> (<bill>)" with the bill word lowercased. For example, strings
         * "Overall cost" and "Bill" yield "Overall cost (bill)".
         */
        private fun getOverallCostLabel(ctx: Context): String {
            val sb = StringBuilder()
            sb.append(ctx.getString(R.string.overall_cost))
            sb.append(" (")
            // Kotlin's lowercase() without arguments uses the root locale, so case mapping does
            // not follow the device language's special rules.
            sb.append(ctx.getString(R.string.bill).lowercase())
            sb.append(")")
            return sb.toString()
        }

        /**
         * Counterpart of createOverallCostModel that uses the *Default* fields,
         * priceOverallDefaultWithUnitValue and priceDefaultUnit. Its entry has no visibleProvider,
         * so it shows even when rateVisible is false.
         */
        private fun createOverallDefaultCostModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            return SimpleStatItem(dse, dse.definition.iconResId, det.priceOverallDefaultWithUnitValue, det.priceDefaultUnit)
        }

        /**
         * City and highway shares use a literal "%" as the unit and fixed drawables rather than
         * the entry's definition icon.
         */
        private fun createCityPercentModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            return SimpleStatItem(dse, R.drawable.baseline_location_city, det.cityValue, "%")
        }

        private fun createHighwayPercentModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            return SimpleStatItem(dse, R.drawable.baseline_savings, det.highwayValue, "%")
        }

        /**
         * Uses the three-argument SimpleStatItem constructor, so no unit is passed. Visibility
         * comes from gasStationVisible.
         */
        private fun createGasStationModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            return SimpleStatItem(dse, R.drawable.local_gas_station, det.gasStationValue)
        }

        private fun isGasStationVisible(det: FillDet): Boolean {
            return det.gasStationVisible
        }

        /**
         * Reads the note from the fill record through fillWithCalc.fill instead of a preformatted
         * FillDet field. isNoteVisible decides whether the row appears at all.
         */
        private fun createNoteModel(dse: DisplaySettingsElem, det: FillDet, ctx: Context): SimpleStatItem {
            return SimpleStatItem(dse, R.drawable.note, det.fillWithCalc.fill.note)
        }

        /**
         * Visibility rests entirely on the noteVisible flag precomputed on FillDet. The note text
         * itself is not inspected here.
         */
        private fun isNoteVisible(det: FillDet): Boolean {
            return det.noteVisible
        }
    }
}
