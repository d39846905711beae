/*
 * Immutable snapshot of what the trip notification shows: vehicle name, tracking state, localized
 * button and text labels, and whether trip start and pause sounds are enabled.
 */
package app.tracking

data class NotificationUpdate constructor(
    val vehicleName: String,
    val trackingStatus: TripState,
    val finishButtonString: String,
    val sleepButtonString: String,
    val modeString: String,
    val discardButtonString: String,
    val startButtonString: String,
    val resumeButtonString: String,
    val distanceString: String,
    val driveDurationString: String,
    val tripStartNotificationSoundEnabled: Boolean,
    val tripPauseNotificationSoundEnabled: Boolean
)
