/*
 * Applies presenter emissions to the bill edit row's views, with behaviour chosen by the kind
 * given at construction. Kind 0 takes a pair of a Recurrence and a rule string. It writes a
 * readable label into the recurrence text and hides the recurrence group when there is no
 * recurrence. Any other kind takes a nullable Boolean and moves the planned spinner to the first
 * TaskStatus whose planned value matches it.
 */
package app.bill.edit

import android.text.format.Time
import android.view.View
import app.R
import app.recurrence.Recurrence
import java.util.TimeZone

@Suppress("NAME_SHADOWING")
internal class BillEditBinder (
        private val owner: BillEditViewHolder,
        private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val owner = owner
        // There are only two branches, kind 0 and every other value; BillEditViewHolder creates
        // kind 0 for recurrence and kind 1 for planned.
        when (kind) {
            0 -> {
                val data = (p1 as Pair<*, *>)
                owner.binding.recurrenceText.text = when (data.first as Recurrence) {
                    Recurrence.NONE    -> owner.activity.getString(R.string.none)
                    Recurrence.DAILY   -> owner.activity.getString(R.string.daily)
                    Recurrence.WEEKLY  -> owner.activity.getString(R.string.weekly)
                    Recurrence.MONTHLY -> owner.activity.getString(R.string.monthly)
                    Recurrence.YEARLY -> owner.activity.getString(R.string.yearly)
                    Recurrence.CUSTOM  -> {

                        // For a custom recurrence, the second element of the pair is parsed as a
                        // recurrence rule and formatted with a start date of the current moment in
                        // the default time zone.
                        val templateStr = com.appeaser.sublimepickerlibrary.recurrencepicker.EventRecurrenceFormatter.getRepeatString(
                                owner.activity,
                                owner.activity.resources,
                                com.appeaser.sublimepickerlibrary.recurrencepicker.EventRecurrence().apply {
                                    parse(data.second as String)
                                    startDate = Time(TimeZone.getDefault().id).apply {
                                        set(System.currentTimeMillis())
                                    }
                                }, true)

                        templateStr
                    }
                }
                owner.binding.recurrenceGroup.visibility = when(data.first as Recurrence) {
                    Recurrence.NONE -> View.GONE
                    else -> View.VISIBLE
                }

            }
            else -> {
                // Matching uses ==, so a null value selects a status whose planned is also null,
                // if one exists.
                val planned = p1 as Boolean?
                val values = TaskStatus.values()
                var idx = -1
                for (i in values.indices) {
                    if(values[i].planned == planned){
                        idx = i
                        break
                    }
                }
                // If no status matches, idx stays -1 and the spinner keeps its current selection.
                if(idx >= 0)
                    owner.binding.billEditRecurrenceItemPlannedSpinner.setSelection(idx)
            }
        }
    }
}
