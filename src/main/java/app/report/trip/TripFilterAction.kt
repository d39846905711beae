/*
 * Applies one edit from the filter form in place to the TripFilter it was built with: a tracking
 * flag, a duration bound or a tag list, chosen by id. The returned Unit carries no result.
 */
package app.report.trip

import pl.taltaza.motolog.common.model.report.TripFilter

/** Writes an edited value into [filter], the field is picked by [id]. */
class TripFilterAction(val filter: TripFilter, val id: Int) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (id) {
            0 -> {
                filter.isMaxSpeedTracking = o as Boolean
                return Unit
            }
            1 -> {
                filter.durationFrom = o as Long
                return Unit
            }
            2 -> {
                filter.durationTo = o as Long
                return Unit
            }
            3 -> {
                filter.isRouteTracking = o as Boolean
                return Unit
            }
            4 -> {
                // The text is split on commas, each part is trimmed and blanks are dropped, so "a,
                // ,b," gives [a, b]. The old withoutTags are replaced, not merged.
                val list = (o as CharSequence).split(",").map { it.trim() }.filter { it.isNotEmpty() }.toList()
                filter.withoutTags.clear()
                filter.withoutTags.addAll(list)
                return Unit
            }
            else -> {
                // Ids 5 and above replace withTags the same way. Empty text splits to one blank
                // part that is dropped, so it clears the list.
                val tags = (o as CharSequence).split(",").map { it.trim() }.filter { it.isNotEmpty() }.toList()
                filter.withTags.clear()
                filter.withTags.addAll(tags)
                return Unit
            }
        }
    }
}
