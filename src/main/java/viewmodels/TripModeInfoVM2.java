package viewmodels;

import app.ui.listactions.SelectableItem;
import pl.taltaza.motolog.common.model.tripmode.TripMode;
import pl.taltaza.motolog.common.model.vehicle.Vehicle;

/**
 * What one row of the trip mode list shows: the mode's display name, its feature lines and its tags.
 */
public class TripModeInfoVM2 implements SelectableItem {
    public Vehicle vehicle;
    public TripMode tripMode;
    public String name;
    public String features;
    public String tags;

    /** The row is keyed by its trip mode's id (SelectableAdapter needs unique ids). */
    @Override
    public String getId() {
        return tripMode.getId();
    }

    @Override
    public boolean isSelectable() {
        return true;
    }
}
