/*
 * Handles the single-choice picker's clicks. Kind 0, an item tap, closes the dialog and publishes
 * a Selection with the tapped position and the dialog's tag, which is empty when untagged; any
 * other kind only closes it.
 */
package app.options

import android.content.DialogInterface

class ItemPickerClickListener(
    val picker: ItemPickerDialog,
    val kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                picker.dismiss()
                val presenter = picker.itemPickerDialogPresenter
                val label = picker.tag ?: ""
                val event = Selection()
                event.index = which
                event.label = label
                presenter.subject.onNext(event)
            }

            else -> {
                picker.dismiss()
            }
        }
    }
}
