package app.detail

import app.ralveria.FillDetail
import app.ui.actions.TimelineItem

/**
 * A fill-up's text row on its details screen (the timeline and the fill list show fills as NoteListItem).
 */
class FillTimelineItem(val fillDetail: FillDetail) : TimelineItem {

    override fun timestamp(): Long = fillDetail.fill.date

    override fun id(): String = "fill_" + fillDetail.fill.id

    override fun getLayoutId(): Int = pl.taltaza.motolog.app.R.layout.timeline_text_row

    override fun viewHolderFactory(): Any = TimelineTextHolder.rowFactory
}
