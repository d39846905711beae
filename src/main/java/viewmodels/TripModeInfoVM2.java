package viewmodels;

import pl.taltaza.motolog.common.model.tripmode.TripMode;
import pl.taltaza.motolog.common.model.vehicle.Vehicle;

/**
 * What one row of the trip mode list shows: the mode's display name, its feature lines and its tags.
 */
public class TripModeInfoVM2 {
    public Vehicle vehicle;
    public TripMode tripMode;
    public String name;
    public String features;
    public String tags;
}
