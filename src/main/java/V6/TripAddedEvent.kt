package V6

/** Receives the "TripAdded" usage event that counts towards the traps' triggers. */
interface TripAddedEvent {
    fun onTripAdded()
}
