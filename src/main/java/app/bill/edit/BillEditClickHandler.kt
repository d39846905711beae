/*
 * Reacts to events for the bill edit row by kind. Kind 0 opens the recurrence picker dialog with
 * the presenter's current recurrence and rule as arguments, and any other kind shakes the planned
 * spinner while it is visible.
 */
package app.bill.edit

import android.os.Bundle
import android.view.View
import app.recurrence.Recurrence
import app.changelog.shakeView

@Suppress("UNCHECKED_CAST", "NAME_SHADOWING")
internal class BillEditClickHandler (
        private val owner: BillEditViewHolder,
        private val kind: Int
) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(click: Any?){
        when (kind) {
            // Nothing opens while the presenter's recurrence value is null.
            0 -> {
                (owner.billEditPresenter.recurrence.value as Pair<Recurrence, String>?)?.let { (recurrence, rRuleString) ->
                    RecurrencePickerDialog().apply {
                        val bundle = Bundle().apply {
                            // The recurrence travels by enum name, which the dialog turns back
                            // into a constant with Recurrence.valueOf.
                            putString(RecurrencePickerDialog.RECURRENCE_ARG, recurrence.name)
                            putString(RecurrencePickerDialog.R_RULE_ARG, rRuleString)
                        }
                        arguments = bundle

                    }.show(owner.activity.supportFragmentManager, null)
                }
            }
            else -> {
                (owner.binding.billEditRecurrenceItemPlannedSpinner.takeIf { it.visibility == View.VISIBLE })?.shakeView()
            }
        }
    }
}
