/*
 * Holds no state; the int constructor ignores its argument and calls the private one.
 */
package pl.taltaza.motolog.app.ui.trip.view;

public final class TripViewDefaults {
    public TripViewDefaults(int marker) {
        this();
    }

    private TripViewDefaults() {}
}
