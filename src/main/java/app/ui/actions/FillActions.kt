package app.ui.actions

import app.ralveria.FillDetail
import io.reactivex.functions.Consumer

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

/** A fill row request that the fill actions sheet (ActionFillMenu) sends as well: the row [emit]s, the sheet [accept]s. */
class FillMenuRequests<T>(private val row: (FillDetail) -> Unit, private val menu: (T) -> Unit) : FillRequests, Consumer<T> {
    override fun emit(fillDetail: FillDetail) = row(fillDetail)

    override fun accept(value: T) = menu(value)
}
