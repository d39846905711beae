/*
 * Immutable value pairing a map position with an icon resource id; getPosition and getIcon return
 * the same two fields.
 */
package pl.taltaza.motolog.app.ui.trip.view;

import com.google.android.gms.maps.model.LatLng;

public final class MarkerData {
    public final LatLng latLng;
    public final int iconResId;

    /** The names the trip details' marker handler (TripFragmentCallbacks) reads. */
    public LatLng getPosition() {
        return latLng;
    }

    public int getIcon() {
        return iconResId;
    }

    public MarkerData(LatLng latLng, int iconResId) {
        this.latLng = latLng;
        this.iconResId = iconResId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MarkerData)) {
            return false;
        }
        MarkerData other = (MarkerData) o;
        // Equality and hashCode both use latLng and iconResId, so equal markers always hash alike;
        // hashCode is 31 * latLng.hashCode() + iconResId.
        if (!latLng.equals(other.latLng)) {
            return false;
        }
        return iconResId == other.iconResId;
    }

    @Override
    public final String toString() {
        return new StringBuilder("MarkerData(latLng=").append(latLng).append(", iconResId=").append(iconResId).append(")").toString();
    }

    @Override
    public final int hashCode() {
        return latLng.hashCode() * 31 + iconResId;
    }
}
