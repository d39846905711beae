package app.fuel2;

import com.google.android.gms.maps.model.LatLng;

/**
 * Holds one LatLng, set only by the constructor.
 */
public final class MapPoint {

    public final LatLng location;

    /** The point, under the name the trip details' camera handler reads. */
    public LatLng getLatLng() {
        return location;
    }

    public MapPoint(LatLng location) {
        this.location = location;
    }

}
