/*
 * Value grouping a coordinate list with two flags, tripFinished and preciseCoordinatesPresent;
 * equals, hashCode and toString cover all three fields.
 */
package pl.taltaza.motolog.app.ui.trip.view;

import java.util.ArrayList;

public final class StaticCoordinates {
    public final boolean tripFinished;
    public final boolean preciseCoordinatesPresent;
    public final ArrayList coordinates;

    /**
     * Argument order matters: preciseAlpha becomes tripFinished and preciseBravo becomes
     * preciseCoordinatesPresent, so passing them in the other order silently swaps the flags.
     */
    public StaticCoordinates(ArrayList coordinates, boolean preciseAlpha, boolean preciseBravo) {
        tripFinished = preciseAlpha;
        preciseCoordinatesPresent = preciseBravo;
        this.coordinates = coordinates;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StaticCoordinates)) {
            return false;
        }
        StaticCoordinates other = (StaticCoordinates) o;
        if (tripFinished != other.tripFinished) {
            return false;
        }
        if (preciseCoordinatesPresent != other.preciseCoordinatesPresent) {
            return false;
        }
        if (!coordinates.equals(other.coordinates)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each flag maps to 1231 or 1237 and is folded in with factor 31. With both flags true the
        // prefix is (1231 * 31 + 1231) * 31 = 1221152, and then the list hash is added.
        int result = ((tripFinished ? 1231 : 1237) * 31 + (preciseCoordinatesPresent ? 1231 : 1237)) * 31;
        return coordinates.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "StaticCoordinates(tripFinished=" + tripFinished + ", preciseCoordinatesPresent=" + preciseCoordinatesPresent + ", coordinates=" + coordinates + ")";
    }
}
