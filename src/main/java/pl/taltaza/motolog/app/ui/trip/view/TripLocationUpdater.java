/*
 * Callback that writes a location's id, name and description into a trip, then saves the trip
 * through the view model's repository and calls await on the result. Action 0 edits the start
 * location; any other code edits the end location.
 */
package pl.taltaza.motolog.app.ui.trip.view;

import functions.InputCallback;

import app.trip3.BaseTripRepository;

import pl.taltaza.motolog.common.model.trip.Trip;

import core.UnitValue;

public final class TripLocationUpdater implements InputCallback {
    public final int action;
    public final String locationId;
    public final String locationName;
    public final String locationDesc;
    public final TripViewModel viewModel;

    public TripLocationUpdater(String locationId, String locationName, String locationDesc, TripViewModel viewModel, int action) {
        this.action = action;
        this.locationId = locationId;
        this.locationName = locationName;
        this.locationDesc = locationDesc;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object input) {
        switch (action) {
            case 0:
                Trip trip1 = (Trip) input;
                // The id is always overwritten, even when locationId is null, while a null name or
                // description keeps the trip's existing value.
                trip1.getLocStart().setId(locationId);
                if (locationName != null) trip1.getLocStart().setName(locationName);
                if (locationDesc != null) trip1.getLocStart().setDesc(locationDesc);
                ((BaseTripRepository) viewModel.tripRepository).save(trip1).await();
                break;
            default:
                Trip trip2 = (Trip) input;
                // Mirrors the start branch field for field, on getLocEnd instead of getLocStart;
                // keep the two branches in step when changing either.
                trip2.getLocEnd().setId(locationId);
                if (locationName != null) trip2.getLocEnd().setName(locationName);
                if (locationDesc != null) trip2.getLocEnd().setDesc(locationDesc);
                ((BaseTripRepository) viewModel.tripRepository).save(trip2).await();
                break;
        }
        return UnitValue.INSTANCE;
    }
}
