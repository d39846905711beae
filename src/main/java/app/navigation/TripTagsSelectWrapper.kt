/*
 * Bundles a trip with every tag option and its selected tags.
 */
package app.navigation

import pl.taltaza.motolog.common.model.trip.Trip

data class TripTagsSelectWrapper(
    val trip: Trip,
    val tags: List<MultiSelectDetails>,
    val selected: ArrayList<MultiSelectDetails>,
)
