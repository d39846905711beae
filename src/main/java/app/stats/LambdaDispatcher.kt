/*
 * Maps a fixed integer case to a single-argument function, so one class can stand in for many
 * small selectors, label getters and list transformations; instances built for cases 24 to 27 also
 * serve as the sort keys of cases 21 and 22.
 */
package app.stats

import android.content.Context
import app.changelog.SelectorComparator
import app.ralveria.FillDet
import app.reminders.ReminderDetail
import app.trip2.TripDet
import app.ui.settings.DetailItem
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettings
import pl.taltaza.motolog.common.model.fill.Fill

/**
 * Dispatches to one of several small functions, selected by index.
 */
internal class LambdaDispatcher(private val caseIndex: Int) : Function1<Any?, Any?> {
    /**
     * p1 is cast to whatever the chosen case expects, so a mismatched argument throws
     * ClassCastException; any index not listed, negatives included, falls to the else branch and
     * must then receive a Context.
     */
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> SummaryItem.getFuelLabelSecondName(p1 as Context)
        1 -> SummaryItem.getQuantitySecondName(p1 as Context)
        2 -> SummaryItem.hasMultipleDetailsF(p1 as FillDet)
        3 -> SummaryItem.getFuelConsumptionSecondName(p1 as Context)
        4 -> (p1 as Fill).date
        5 -> (p1 as Fill).mileage
        6 -> (p1 as Fill).date
        7 -> (p1 as Fill).mileage
        // Yields true for fills that are not drafts.
        8 -> !(p1 as Fill).isDraft
        9 -> (p1 as DetailItem).name
        10 -> StatItemKind.hasDate(p1 as ReminderDetail)
        11 -> StatItemKind.hasMileage(p1 as ReminderDetail)
        12 -> StatItemKind.alwaysTrue(p1 as ReminderDetail)
        13 -> (p1 as DetailItem).name
        14 -> TripReportColumn.hasNote(p1 as TripDet)
        15 -> TripReportColumn.isAlwaysVisible(p1 as TripDet)
        16 -> TripReportColumn.getFuelCostCityName(p1 as Context)
        17 -> TripReportColumn.getFuelCostHighwayName(p1 as Context)
        18 -> TripReportColumn.getRegionsWithDistanceName(p1 as Context)
        19 -> (p1 as DisplaySettings).showLabels
        20 -> (p1 as Array<*>).toList()
        // Returns a new sorted list through a SelectorComparator given the dispatchers for cases
        // 24 and 25, which read a Fill's date and then its mileage.
        21 -> (p1 as List<*>).sortedWith(
            SelectorComparator(
                arrayOf<Function1<Any?, Any?>>(
                    LambdaDispatcher(24),
                    LambdaDispatcher(25),
                ),
                0
            )
        )

        // Same as case 21, with the equivalent selectors of cases 26 and 27.
        22 -> (p1 as List<*>).sortedWith(
            SelectorComparator(
                arrayOf<Function1<Any?, Any?>>(
                    LambdaDispatcher(26),
                    LambdaDispatcher(27),
                ),
                0
            )
        )

        23 -> emptyList<Any?>()
        24 -> (p1 as Fill).date
        25 -> (p1 as Fill).mileage
        26 -> (p1 as Fill).date
        27 -> (p1 as Fill).mileage
        28 -> (p1 as DisplaySettings).showLabels
        else -> StatCardFactories.historyLabel(p1 as Context)
    }
}
