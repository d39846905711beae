package trip

import app.tracking.TrackingStatus

/**
 * The tracking state at one moment, as the foreground tracking service shows it: null tracking
 * while nothing is tracked.
 */
class TrackingSnapshot(val tracking: Tracking?) {

    class Tracking(val trackingStatus: TrackingStatus)
}
