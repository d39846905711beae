/*
 * An abstract source of Location lists that implements LocationListProvider. Subclasses supply
 * flush and the three queries: all locations, those after a given location, and those before it.
 * Loading the class constructs a Defaults instance.
 */
package app.location;

import app.provider.LocationListProvider;

import android.location.Location;

import java.util.List;

public abstract class LocationProvider implements LocationListProvider {

    public static final int defaultMode = 0;

    static {
        new Defaults(0);
    }

    public abstract void flush();

    public abstract List<Location> getLocations();

    public abstract List<Location> getLocationsAfter(Location location);

    public abstract List<Location> getLocationsBefore(Location location);

    public static final class Defaults {
        private Defaults() {
        }

        public Defaults(int marker) {
            this();
        }
    }
}
