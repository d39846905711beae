/*
 * Turns display settings, bill details and the two virtual-bill limits into sorted list rows.
 * Virtual bills on or after the period cutoff are dropped first. Each recurrence group then keeps
 * only a limited number of its virtual bills, and the result is sorted and wrapped in BillDetRec
 * with the visible stat items.
 */
package app.stats

import app.bill3.BillDetail
import app.vehicle.list.SimpleStatItem
import org.threeten.bp.ZonedDateTime
import pl.taltaza.motolog.app.ui.bill.edit.VirtualBillDisplayCountLimit
import pl.taltaza.motolog.app.ui.bill.edit.VirtualBillDisplayPeriodLimit
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettings
import io.reactivex.functions.Function4

class BillGroupCombiner : Function4<DisplaySettings, List<BillDetail>, VirtualBillDisplayPeriodLimit, VirtualBillDisplayCountLimit, List<BillDetRec>> {
    override fun apply(
        t1: DisplaySettings,
        t2: List<BillDetail>,
        t3: VirtualBillDisplayPeriodLimit,
        t4: VirtualBillDisplayCountLimit
    ): List<BillDetRec> {
        // Every visible definition must be a ReportItem, or the cast throws.
        val defs = t1.displaySettingsElems
            .filter { it.isVisible }.map { it.definition as ReportItem to it }
        val dateTime = ZonedDateTime.now()
        // The cutoff is now plus count units and is recomputed on each call; e.g. count 3 with
        // MONTHS keeps virtual bills dated before three months from now.
        val billsLimitLowerBound = dateTime.plus(t3.count.toLong(), t3.chronoUnit)
            .toInstant().toEpochMilli()
        // Reversing first makes take keep the last virtual bills of each group in input order,
        // e.g. v1,v2,v3 with a limit of 2 keep v3,v2; real bills are never trimmed.
        return t2.asSequence()
            .filter(NotPlannedOrBeforeDatePredicate(billsLimitLowerBound))
            .groupBy { it.bill.recId }
            .values
            .map { bills ->
                bills.reversed()
                    .groupBy(BillDetail::isVirtual)
                    // keep at most the configured number of virtual bills per recurring group
                    .map { (virtual, details) -> if (virtual) details.take(t4.value) else details }
                    .reversed()
                    .flatten()
            }
            .flatten()
            .sortedWith(FillDateComparator())
            .map { detail ->
                BillDetRec(
                    det = detail,
                    statList = defs.filter { it.first.visibleProvider(detail) }
                        .mapTo(ArrayList<SimpleStatItem>()) { it.first.simpleStatItemProvider(it.second, detail) },
                    showLabels = t1.showLabels
                )
            }.toList()
    }

}
