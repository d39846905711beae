package app.tracking

/** The state of trip tracking, kept in the preference TRACKING_STATUS (by name). */
enum class TrackingStatus {
    UNKNOWN,
    STOPPED,
    SLEEPING,
    TRACKING,
    AUTO,
    AUTO_NO_GPS_FIRST,
    MANUAL,
    MANUAL_NO_GPS_FIRST,
    RUNNING,
    RUNNING_READY,
    RUNNING_FORCED,
    PAUSED,
    PAUSED_READY,
    PAUSED_FORCED,
    FINISHING,
    ENDED,
    DISABLED_LOCATION_SETTINGS,
    NO_LOCATION_PERMISSION
}
