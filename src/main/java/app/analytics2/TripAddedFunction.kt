package app.analytics2

/**
 * Calls onTripAdded on the given EmptyListError; the object holds no state.
 */
object TripAddedFunction : (EmptyListError) -> Unit {
    override fun invoke(unit: EmptyListError) {
        unit.onTripAdded()
    }
}
