package app.location2

/** The location source of the movement monitor (VehicleMovementMonitor), LocationTracker. */
interface LocationTrackingContract
