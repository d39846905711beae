package app.ui.actions

import app.ralveria.FillDetail

/**
 * The fill rows' requests as the timeline's note row (NoteViewHolder, through TimelineConsumer) sends them: a tap
 * asks for the fill (editRequests), a long press for its actions (deleteRequests: the sheet that offers the delete).
 */
interface FillActions {

    fun editRequests(): FillRequests

    fun deleteRequests(): FillRequests
}

/** One kind of fill row request: [emit] hands the fill on. */
fun interface FillRequests {
    fun emit(fillDetail: FillDetail)
}
