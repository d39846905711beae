/*
 * Takes the recurrence picker's result and sends it to the bill edit presenter. Cancelling only
 * closes the dialog. Setting a value turns the picked option into a Recurrence and pairs it with
 * the rule string. The pair goes to the presenter's dateSubject before the dialog closes. The date
 * and time arguments are not used.
 */
package app.bill.edit

import app.recurrence.Recurrence
import com.appeaser.sublimepickerlibrary.SublimePicker
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate
import com.appeaser.sublimepickerlibrary.helpers.SublimeListener
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker

/**
 * Hands the repeat choice of the recurrence picker to the bill edit presenter as its
 * (Recurrence, rule) pair and closes the dialog; the rule is kept only for CUSTOM.
 */
internal class RecurrenceListener(private val dialog: RecurrencePickerDialog) : SublimeListener() {

    override fun onCancelled() {
        dialog.dismiss()
    }

    override fun onDateTimeRecurrenceSet(
        sublimeMaterialPicker: SublimePicker?,
        selectedDate: SelectedDate?,
        hourOfDay: Int,
        minute: Int,
        recurrenceOption: SublimeRecurrencePicker.RecurrenceOption?,
        recurrenceRule: String?
    ) {
        // A missing option is read as does-not-repeat.
        val option = recurrenceOption ?: SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT
        // The switch map turns the option's ordinal into a case number. Any case not listed below
        // gives NONE.
        val recurrence = when (RepeatTypeSwitchMap.`$SwitchMap$com$appeaser$sublimepickerlibrary$recurrencepicker$SublimeRecurrencePicker$RecurrenceOption`[option.ordinal]) {
            2 -> Recurrence.DAILY
            3 -> Recurrence.WEEKLY
            4 -> Recurrence.MONTHLY
            5 -> Recurrence.YEARLY
            6 -> Recurrence.CUSTOM
            else -> Recurrence.NONE
        }
        // For example, WEEKLY with a rule string sends "", and CUSTOM with a null rule also sends
        // "".
        val rule = if (recurrence == Recurrence.CUSTOM) recurrenceRule ?: "" else ""
        dialog.presenter.dateSubject.onNext(Pair(recurrence, rule))
        dialog.dismiss()
    }
}
