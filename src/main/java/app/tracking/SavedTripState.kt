/*
 * Persisted snapshot of a running trip, used to restore its counters after a restart.
 */
package app.tracking

data class SavedTripState(
    var vehicleId: String = "",
    var tripId: String = "",
    var tripModeId: String = "",
    var coordCounter: Int = 0,
    var distanceCounter: Double = 0.0,
    var maxSpeed: Float = 0.0f,
    var modified: Long = System.currentTimeMillis()
) {
    /**
     * A freshly defaulted instance fails this, because its three ids start empty.
     */
    fun isComplete(): Boolean {
        return vehicleId.isNotEmpty() && tripId.isNotEmpty() && tripModeId.isNotEmpty()
    }
}
