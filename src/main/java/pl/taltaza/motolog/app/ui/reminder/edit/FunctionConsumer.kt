package pl.taltaza.motolog.app.ui.reminder.edit

import io.reactivex.functions.Consumer

/**
 * the reminder form's consumer (lost): hands each value to its function, as
 * ReminderEditConsumer does for the same kinds; kind only names the call site.
 */
class FunctionConsumer(val function: (Any?) -> Unit, val kind: Int) : Consumer<Any?> {
    override fun accept(value: Any?) {
        function(value)
    }
}
