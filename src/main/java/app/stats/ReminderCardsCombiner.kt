/*
 * Builds reminder cards from display settings, a sort-mode flag and reminder details. When the
 * flag is true, reminders sort by done state, then mileage, then date; otherwise they sort by done
 * state, then date, then mileage. Each reminder then becomes a ReminderDetailsRecord holding the
 * stat items whose definitions report visible for it.
 */
package app.stats

import app.ui.vehicle.settings.DisplaySettings
import io.reactivex.functions.Function3

class ReminderCardsCombiner : Function3<DisplaySettings, Boolean, List<ReminderDetail>, List<ClickableListItem<ReminderDetailActionType?>>> {

    override fun apply(
        t1: DisplaySettings,
        t2: Boolean,
        t3: List<ReminderDetail>,
    ): List<ClickableListItem<ReminderDetailActionType?>> {
        val defs = t1.displaySettingsElems
            .filter { it.visible }.map { it.definition as ReminderDisplaySettingsElemDef to it }
        return t3.let {
            // compareBy puts false before true and nulls first, so done reminders come before
            // pending ones, and missing dates or mileages lead their ties.
            if (t2) it.sortedWith(
                compareBy(
                    BillPendingFilter,
                    BillMileageMapper,
                    BillDateMapper
                )
            )
            else it.sortedWith(
                compareBy(
                    ReminderPendingFilter,
                    ReminderDateMapper,
                    ReminderMileageMapper
                )
            )
        }
            .map { detail ->
                ReminderDetailsRecord(
                    details = detail,
                    statList = defs.filter { it.first.visibleProvider(detail) }
                        .mapTo(ArrayList()) { it.first.simpleStatItemProvider(it.second, detail) },
                    showLabels = t1.showLabels
                )
            }
    }

}
