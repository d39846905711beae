/*
 * Deferred callback built by TripCommandAction. When invoked, it selects the payload location on
 * the RangeHolder and then passes its location and extra to the presenter: through
 * saveStationDetails for action 0 and setStationDetails for any other code. It always returns
 * UnitValue.INSTANCE.
 */
package pl.taltaza.motolog.app.ui.trip.view;

import functions.ActionCallback;

import app.recycler.ListItem;

import core.UnitValue;

public final class TripInvokeAction implements ActionCallback {
    public final int action;
    public final RangeHolder presenterHolder;
    public final ListItem payload;

    public TripInvokeAction(RangeHolder presenterHolder, ListItem payload, int action) {
        this.action = action;
        this.presenterHolder = presenterHolder;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (action) {
            case 0:
                LocationItem selectedLocItem =  (LocationItem) payload;
                // In both branches onSelect runs before the presenter call, so the holder's
                // selection matches the station being saved or set.
                presenterHolder.onSelect(selectedLocItem);
                presenterHolder.requirePresenter().saveStationDetails(selectedLocItem.location, selectedLocItem.extra);
                break;
            default:
                LocationItem locationItem = (LocationItem) payload;
                presenterHolder.onSelect(locationItem);
                presenterHolder.requirePresenter().setStationDetails(locationItem.location, locationItem.extra);
                break;
        }
        return UnitValue.INSTANCE;
    }
}
