package app.fuel2;

import com.google.android.gms.maps.model.LatLng;

/**
 * Holds one LatLng, set only by the constructor.
 */
public final class MapPoint {

    public final LatLng location;

    public MapPoint(LatLng location) {
        this.location = location;
    }

}
