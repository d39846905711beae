/*
 * Value holding an ordered list of map points plus the precise flag that getSolid returns;
 * equality, hashing and toString all use both fields.
 */
package pl.taltaza.motolog.app.ui.trip.view;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public final class PolylineData {
    public final boolean precise;
    public final ArrayList<LatLng> latLngList;

    /** Recorded coordinates draw a solid line (the route handler's names). */
    public boolean getSolid() {
        return precise;
    }

    public ArrayList<LatLng> getPoints() {
        return latLngList;
    }

    public PolylineData(ArrayList<LatLng> latLngList, boolean precise) {
        this.precise = precise;
        this.latLngList = latLngList;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PolylineData)) {
            return false;
        }
        PolylineData other = (PolylineData) o;
        if (precise != other.precise) {
            return false;
        }
        // ArrayList equality compares element by element in order, so the same points in reverse
        // order form a different polyline.
        if (!latLngList.equals(other.latLngList)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The flag contributes 1231 or 1237, times 31, as Boolean.hashCode does. A precise line
        // starts from 38161 and an imprecise one from 38347, before the list hash is added.
        int result = (precise ? 1231 : 1237) * 31;
        return latLngList.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "PolylineData(precise=" + precise + ", latLngList=" + latLngList + ")";
    }
}
