package pl.taltaza.motolog.app.ui.trip.view

import app.bill.edit.TagItem
import pl.taltaza.motolog.common.model.tag.Tag

/** A mapping of the trip screens; [kind] 22: the vehicle's trip tags as the chooser's rows (TagItem kind 2). */
class TripViewFunction(private val kind: Int) : (Any) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any): Any = (input as List<Tag>).map { TagItem(it, 2) }
}
