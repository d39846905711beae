/*
 * Action bound to a LocationServiceController. Kind 0 registers the controller's listener for GPS
 * updates with a 1000 ms minimum interval and a minimum distance of 0. Any other kind removes the
 * updates for that listener.
 */
package app.location2;

import android.location.LocationManager;

public final class LocationUpdateTask implements io.reactivex.functions.Action {
    public final int kind;
    public final LocationServiceController tracker;

    public LocationUpdateTask(LocationServiceController tracker, int kind) {
        this.kind = kind;

        this.tracker = tracker;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                LocationServiceController tracker = this.tracker;
                tracker.getLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0.0F, tracker.getLocationListener());

                break;
            }
            default: {
                LocationServiceController tracker = this.tracker;
                tracker.getLocationManager().removeUpdates(tracker.getLocationListener());

                break;
            }
        }
    }
}
