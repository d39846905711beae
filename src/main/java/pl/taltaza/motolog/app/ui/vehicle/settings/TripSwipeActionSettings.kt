/*
 * Model of the trip swipe settings: a selection mode and a tag set for each of the left and right
 * swipes.
 */
package pl.taltaza.motolog.app.ui.vehicle.settings

import app.fuel.PreferenceStore
import pl.taltaza.motolog.common.dal.ModelWithIdImpl

/**
 * All four properties are mutable, and all four take part in the generated equals.
 */
data class TripSwipeActionSettings(
        var leftSwipeActionMode: PreferenceStore.VehicleSelectionMode,
        var leftSwipeActionTags: Set<String>,
        var rightSwipeActionMode: PreferenceStore.VehicleSelectionMode,
        var rightSwipeActionTags: Set<String>
) : ModelWithIdImpl()
