package app.analytics2

import V6.TripAddedEvent

/**
 * Calls onTripAdded on the given TripAddedEvent; the object holds no state.
 */
object TripAddedFunction : (TripAddedEvent) -> Unit {
    override fun invoke(unit: TripAddedEvent) {
        unit.onTripAdded()
    }
}
