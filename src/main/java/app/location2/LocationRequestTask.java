/*
 * Action bound to a LocationTracker. Kind 0 starts GPS updates to the tracker's listener with a
 * 1000 ms minimum interval and a minimum distance of 0. Any other kind removes that listener's
 * updates and resets the tracker's update count to zero.
 */
package app.location2;

import android.location.LocationManager;

public final class LocationRequestTask implements W4.a_2 {
    public final int kind;
    public final LocationTracker owner;

    public LocationRequestTask(LocationTracker owner, int kind) {
        this.kind = kind;

        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                LocationTracker owner = this.owner;
                owner.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0.0F, owner.locationListener);

                break;
            }
            default: {
                LocationTracker owner = this.owner;
                int maxUpdates = LocationTracker.maxUpdates;
                owner.locationManager.removeUpdates(owner.locationListener);
                owner.updateCount = 0;

                break;
            }
        }
    }
}
