/*
 * Handles the multi-choice picker's buttons: kind 0 publishes the checked names and then closes
 * the dialog, and any other kind just closes it.
 */
package app.options

import android.content.DialogInterface

class MultiChoiceClickListener(
    val picker: MultipleItemPickerDialog,
    val kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val presenter = picker.multipleItemPickerDialogPresenter
                // A name is kept when the same position in checked is true, so checked needs an
                // entry for each name: [A, B, C] with [true, false, true] gives [A, C].
                val list = picker.names.filterIndexed { index, _ -> picker.checked[index] }
                val label = picker.tag ?: ""
                val event = ListHolder()
                event.items = ArrayList(list)
                event.title = label
                presenter.subject.onNext(event)
                picker.dismiss()
            }

            else -> {
                picker.dismiss()
            }
        }
    }
}
