/*
 * Turns a note-row click into a request on the owner's FillActions that carries the fill's
 * fillWithCalc. Code 0 asks for an edit, and any other code asks for a delete.
 */
package app.detail

import app.ralveria.FillDetRecord
import io.reactivex.functions.Consumer

class TimelineConsumer(
    val owner: NoteViewHolder,
    val detRec: FillDetRecord,
    val action: Int
) : Consumer<Any?> {
    override fun accept(void: Any?) {
        when (action) {
            0 -> owner.timelineViewModel.editRequests().emit(detRec.fillDet.fillWithCalc)
            else -> owner.timelineViewModel.deleteRequests().emit(detRec.fillDet.fillWithCalc)
        }
    }
}
