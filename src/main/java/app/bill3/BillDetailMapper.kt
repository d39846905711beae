/*
 * Turns a vehicle's stored bills into display-ready BillDetail objects, with formatted dates,
 * mileage, totals in the vehicle's currency and items grouped by tag. observeBills combines three
 * reactive streams and rebuilds the whole list through buildBillDetails whenever any of them
 * emits. buildBillDetails sums rounded item costs into two sorted category maps, formats every
 * category, and derives visibility flags for a grid of at most five groups by five items. toItem
 * converts each bill item for those categories. The companion's collectItems is a separate helper
 * that lists stepped date-times lying before an end point.
 */
package app.bill3

import android.content.Context
import android.text.format.DateUtils
import app.bill.BillRepository
import app.currency.CurrencyInfo
import app.fuel.UnitFormatter
import io.reactivex.Flowable
import io.reactivex.rxkotlin.Flowables
import pathutil.FuelUnitConstants
import org.threeten.bp.temporal.ChronoUnit
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.bill.model.Category
import pl.taltaza.motolog.app.ui.bill.model.Item
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache
import pl.taltaza.motolog.app.ui.common.NumberFormatCache
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import org.threeten.bp.ZonedDateTime
import app.changelog.getMileageUnitLabel
import app.userroles.VehicleRolesViewModel
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.TreeMap
import javax.inject.Inject

class BillDetailMapper @Inject constructor(
    private val billRep: BillRepository,
    private val context: Context,
    private val utils: UnitFormatter,
    private val currencyFormatProvider: CurrencyFormatCache,
    private val decimalFormatProvider: NumberFormatCache,
    private val userRoleDao: VehicleRolesViewModel
) {

    val decimalSymbols = DecimalFormatSymbols()
    /**
     * Formats quantities in toItem with a dot separator in every locale and up to three fraction
     * digits, dropping trailing zeros: 2.5 gives "2.5" and 3.0 gives "3".
     */
    val decimalFormat = DecimalFormat("##.###", DecimalFormatSymbols.getInstance(Locale.US))


    /**
     * Emits a freshly mapped list, newest bill first, every time any of the three sources emits.
     * Following RxJava combineLatest, nothing is emitted until each source has emitted at least
     * once.
     */
    fun observeBills(vehicle: Vehicle): Flowable<List<BillDetail>> {
        // The role stream's value is thrown away, so it only gates the first emission. showDetails
        // is true only when the feature list is non-empty, which in turn controls whether
        // buildBillDetails adds the zero-mileage hint.
        return Flowables.combineLatest(
            userRoleDao.observeAlleLio()
                .map { featureFlags -> featureFlags.isNotEmpty() },
            billRep.observeTrips(vehicle.id, null)
                .map { bills -> bills.sortedByDescending { it.date } },
            userRoleDao.getCurrentUserRole()
                .map { _ -> true }
        ) { hasFeatures, bills, hasRole ->
            bills.map { bill -> buildBillDetails(vehicle, bill, false, hasFeatures && hasRole) }
        }

    }


    /**
     * Computes every field in one pass, so callers get a complete immutable snapshot.
     * withDayDivider is accepted but not read here. The result depends on the current clock (see
     * today) as well as on the inputs.
     */
    fun buildBillDetails(
        vehicle: Vehicle,
        bill: Bill,
        withDayDivider: Boolean = false,
        showDetails: Boolean = true
    ): BillDetail {
        val date = bill.date
        val datePretty = DateUtils.formatDateTime(context, date, DateUtils.FORMAT_SHOW_DATE
                or DateUtils.FORMAT_ABBREV_MONTH)

        val datePrettyL = utils.formatDateLabel(context, bill.date)
        val time = DateUtils.formatDateTime(context, bill.date, DateUtils.FORMAT_SHOW_TIME
                or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH)
        val mileage = decimalFormatProvider.decimalFormat(0)
            .format(bill.mileage)
        val mileageUnit: String?

        mileageUnit = getMileageUnitLabel(context, vehicle)

        val note = bill.note
        // Notes of 30 or more characters are flagged for display as a title.
        val noteAsTitle = bill.note.length >= 30
        // An empty note falls back to the incoming or outgoing trip label, chosen by bill.revenue.
        val noteOrTitle = bill.note.ifEmpty {
            if (bill.revenue) {
                context.getString(R.string.trip_type_incoming)
            } else {
                context.getString(R.string.trip_type_outcoming)
            }
        }

        // Both maps are TreeMaps, so categories come out in natural String order and the untagged
        // key "" always sorts first. categoriesMap has one entry per single tag.
        // categoriesByCategoryTagMap has one entry per whole tag combination.
        val categoriesMap = TreeMap<String, Category>()
        val categoriesByCategoryTagMap = TreeMap<String, Category>()

        var totalSum: Double = 0.0
        // Example: quantity 2, price 10 and currencyRate 1.5 give total 20 and an unrounded cost
        // of 30. The value returned by FuelUnitConstants.round, not the raw product, is what goes
        // into totalSum and every category cost.
        bill.billItems.forEach { item ->
            val total = item.quantity * item.price
            val cost = FuelUnitConstants.round(total * item.currencyRate, 2).also {
                totalSum += it
            }
            // Items without tags are collected under the empty-name category, which the
            // isCat*Visible flags treat as hidden.
            if (item.tags.isEmpty()) { // just add without a tag
                val category0 = "".let {
                    categoriesMap.getOrPut(it) {
                        Category(it)
                    }
                }
                category0.cost += cost
                category0.items.add(item.toItem(vehicle))
            } else {
                // An item with several tags adds its full cost to each of them. One item costing
                // 30 with tags A and B makes A = 30 and B = 30 while totalSum grows by only 30, so
                // these category costs can add up to more than the bill total.
                item.tags.values.forEach { tag ->
                    val category0 = tag.name.let {
                        categoriesMap.getOrPut(it) {
                            Category(tag.name)
                        }
                    }
                    category0.cost += cost
                    category0.items.add(item.toItem(vehicle))
                }
            }

            // Unlike categoriesMap, this map counts each item exactly once, under the key made
            // from all its tags together.
            val tagAsString = item.categoryTagsAsCommaSeparatedString
            categoriesByCategoryTagMap.getOrPut(tagAsString) {
                Category(tagAsString)
            }.let {
                it.cost += cost
                it.items.add(item.toItem(vehicle))
            }
        }

        val currencyInfo = CurrencyInfo(this, vehicle.currencyIsoSymbol)
        val totalSumCurrency = currencyInfo.currencySymbol
        // Uses the default locale and the currency's fraction digits: with 2 digits, 30.0 becomes
        // "30.00", or "30,00" in a comma-decimal locale. toItem, by contrast, fixes Locale.US.
        val totalSumPretty = currencyInfo.let {
            String.format("%.${it.fractionDigits}f", totalSum)
        }
        val totalSumWithUnit = currencyFormatProvider.currencyFormatFor(vehicle.currencyIsoSymbol)
            .format(totalSum)

        // Categories are formatted only after the loop, because their costs are complete only
        // then. The same three fields are set on both maps.
        categoriesMap.values.forEach {
            it.costPretty =
                String.format("%.${currencyInfo.fractionDigits}f", it.cost)
            it.currency = totalSumCurrency
            it.costWithUnit = currencyFormatProvider.currencyFormatFor(vehicle.currencyIsoSymbol)
                .format(it.cost)
        }
        categoriesByCategoryTagMap.values.forEach {
            it.costPretty =
                String.format("%.${currencyInfo.fractionDigits}f", it.cost)
            it.currency = totalSumCurrency
            it.costWithUnit = currencyFormatProvider.currencyFormatFor(vehicle.currencyIsoSymbol)
                .format(it.cost)
        }

        // Snapshot of the grouped categories in key order; the visibility flags below index into
        // it.
        val tagCategories = categoriesByCategoryTagMap.values.asIterable().toList()

        // Read once, so the past and future tests and the relative label all use the same instant.
        val today = System.currentTimeMillis()
        val prettyDateRelative = UnitFormatter.formatRelativeTime(bill.date, today, context)
        val isInPast = bill.date <= today
        // A week is 604,800,000 ms. A bill 3 days ahead is neither past nor a week away, so it
        // gets ic_sharp_timer_soon. A bill exactly at today counts as past.
        val moreThanOneWeekIntoFuture = bill.date - today >= ChronoUnit.WEEKS.duration.toMillis()
        val prettyDateIcon =
            if (isInPast) R.attr.ic_timer
            else if (moreThanOneWeekIntoFuture) R.attr.ic_sharp_timer_future
            else R.attr.ic_sharp_timer_soon


        val isMileageZero = bill.mileage == 0.0
        // The hint appears only for an unplanned bill whose mileage is exactly 0.0 while details
        // are hidden. It is built from three string resources.
        val showHint = isMileageZero && !showDetails && !bill.planned
        val mileageHint = if (showHint) {
            "${context.getString(R.string.first_record_explanation)} - ${
                context.getString(
                    R.string.mileage_at_fault_explanation
                )
            }: ${
                context.getString(R.string.mileage)
            }"
        } else null

        // isTotalValueVisible is false only when there is exactly one group and its name is empty;
        // a bill with no items yields zero groups and shows the total. The per-slot flags cover
        // only groups 0–4 and items 0–4 of each, so anything beyond index 4 gets no flag.
        return BillDetail(
            vehicle = vehicle,
            bill = bill,
            date = datePretty,
            date2Lines = datePrettyL,
            dateTime = time,
            mileage = mileage,
            mileageUnit = mileageUnit,
            note = note,
            cost = totalSum,
            costPretty = totalSumPretty,
            currency = totalSumCurrency,
            costWithUnit = totalSumWithUnit,
            categories = categoriesMap,
            categoryGroups = categoriesByCategoryTagMap,
            isNoteVisible = note.isNotEmpty(),
            displayTitle = noteOrTitle,
            isTotalValueVisible = tagCategories.size != 1 || tagCategories.singleOrNull()?.name?.isNotEmpty() == true,
            isNoteAsTitle = noteAsTitle,
            isCat0Visible = tagCategories.getOrNull(0)?.name?.isNotEmpty() ?: false,
            isCat0Item0Visible = tagCategories.getOrNull(0)?.items?.getOrNull(0)?.name?.isNotEmpty() == true,
            isCat0Item1Visible = tagCategories.getOrNull(0)?.items?.getOrNull(1)?.name?.isNotEmpty() == true,
            isCat0Item2Visible = tagCategories.getOrNull(0)?.items?.getOrNull(2)?.name?.isNotEmpty() == true,
            isCat0Item3Visible = tagCategories.getOrNull(0)?.items?.getOrNull(3)?.name?.isNotEmpty() == true,
            isCat0Item4Visible = tagCategories.getOrNull(0)?.items?.getOrNull(4)?.name?.isNotEmpty() == true,
            isCat1Visible = tagCategories.getOrNull(1)?.name?.isNotEmpty() ?: false,
            isCat1Item0Visible = tagCategories.getOrNull(1)?.items?.getOrNull(0)?.name?.isNotEmpty() == true,
            isCat1Item1Visible = tagCategories.getOrNull(1)?.items?.getOrNull(1)?.name?.isNotEmpty() == true,
            isCat1Item2Visible = tagCategories.getOrNull(1)?.items?.getOrNull(2)?.name?.isNotEmpty() == true,
            isCat1Item3Visible = tagCategories.getOrNull(1)?.items?.getOrNull(3)?.name?.isNotEmpty() == true,
            isCat1Item4Visible = tagCategories.getOrNull(1)?.items?.getOrNull(4)?.name?.isNotEmpty() == true,
            isCat2Visible = tagCategories.getOrNull(2)?.name?.isNotEmpty() ?: false,
            isCat2Item0Visible = tagCategories.getOrNull(2)?.items?.getOrNull(0)?.name?.isNotEmpty() == true,
            isCat2Item1Visible = tagCategories.getOrNull(2)?.items?.getOrNull(1)?.name?.isNotEmpty() == true,
            isCat2Item2Visible = tagCategories.getOrNull(2)?.items?.getOrNull(2)?.name?.isNotEmpty() == true,
            isCat2Item3Visible = tagCategories.getOrNull(2)?.items?.getOrNull(3)?.name?.isNotEmpty() == true,
            isCat2Item4Visible = tagCategories.getOrNull(2)?.items?.getOrNull(4)?.name?.isNotEmpty() == true,
            isCat3Visible = tagCategories.getOrNull(3)?.name?.isNotEmpty() ?: false,
            isCat3Item0Visible = tagCategories.getOrNull(3)?.items?.getOrNull(0)?.name?.isNotEmpty() == true,
            isCat3Item1Visible = tagCategories.getOrNull(3)?.items?.getOrNull(1)?.name?.isNotEmpty() == true,
            isCat3Item2Visible = tagCategories.getOrNull(3)?.items?.getOrNull(2)?.name?.isNotEmpty() == true,
            isCat3Item3Visible = tagCategories.getOrNull(3)?.items?.getOrNull(3)?.name?.isNotEmpty() == true,
            isCat3Item4Visible = tagCategories.getOrNull(3)?.items?.getOrNull(4)?.name?.isNotEmpty() == true,
            isCat4Visible = tagCategories.getOrNull(4)?.name?.isNotEmpty() ?: false,
            isCat4Item0Visible = tagCategories.getOrNull(4)?.items?.getOrNull(0)?.name?.isNotEmpty() == true,
            isCat4Item1Visible = tagCategories.getOrNull(4)?.items?.getOrNull(1)?.name?.isNotEmpty() == true,
            isCat4Item2Visible = tagCategories.getOrNull(4)?.items?.getOrNull(2)?.name?.isNotEmpty() == true,
            isCat4Item3Visible = tagCategories.getOrNull(4)?.items?.getOrNull(3)?.name?.isNotEmpty() == true,
            isCat4Item4Visible = tagCategories.getOrNull(4)?.items?.getOrNull(4)?.name?.isNotEmpty() == true,
            isLocal = false,
            // Planned copies of a recurring series carry the id recId + "_rec_" + ordinal.
            isVirtual = bill.id.contains("_rec_"),
            dateLeft = prettyDateRelative,
            dateLeftColorResId = prettyDateIcon,
            draftMessage = mileageHint
        )
    }

    /**
     * Declared inside the mapper so it can use decimalFormat and currencyFormatProvider. It
     * creates a new Item on every call, and an item with three tags yields three separate Item
     * objects. pricePretty and currency use the item's own currency, while priceWithUnit uses the
     * vehicle's currency format. Both show the unit price, neither multiplied by quantity nor
     * converted by currencyRate.
     */
    fun BillItem.toItem(vehicle: Vehicle): Item {
        val currencyInfo = CurrencyInfo(this@BillDetailMapper, currencyIsoSymbol)
        return Item(
            name = name,
            pricePretty = currencyInfo.let {
                String.format(
                    Locale.US, "%.${it.fractionDigits}f", price
                )
            },
            currency = currencyInfo.currencySymbol,
            quantity = decimalFormat.format(quantity),
            priceWithUnit = currencyFormatProvider.currencyFormatFor(vehicle.currencyIsoSymbol)
                .format(price)
        )
    }

    companion object {
        // Steps from start while the stepped value stays before end.
        @JvmStatic
        fun collectItems(
            start: ZonedDateTime, end: ZonedDateTime, step: (ZonedDateTime) -> ZonedDateTime
        ): List<ZonedDateTime> {
            // This guard is needed because generateSequence always yields its seed. Without it, a
            // first step that already reaches end would still appear in the list.
            step(start).takeIf { it.isBefore(end) } ?: return emptyList()

            // step(start) is evaluated again as the seed, so step must give the same result for
            // the same input. The sequence ends at the first stepped value not before end, and
            // start itself is never included. With start at day 1, end at day 4 and a one-day
            // step, the result is day 2 and day 3. A step that never reaches end makes the list
            // endless.
            return generateSequence(step(start)) { previous ->
                step(previous).takeIf { it.isBefore(end) }
            }.toList()
        }
    }
}
