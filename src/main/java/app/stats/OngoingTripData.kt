/*
 * Holds display strings for a running trip's stats; the no-argument constructor gives a
 * not-running state with empty strings.
 */
package app.stats

data class OngoingTripData(
    val running: Boolean,
    val tripId: String,
    val distance: String,
    val distanceUnit: String,
    val duration: String,
    val driveDuration: String,
    val avgSpeed: String,
    val maxSpeed: String,
    val tripRegionDetails: TripRegionDetails
) {

    constructor() : this(false, "", "", "", "", "", "", "", TripRegionDetails(0))

}
