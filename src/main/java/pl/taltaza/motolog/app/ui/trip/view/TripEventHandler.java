/*
 * Consumer that applies one location action through a LocationHolder, ignoring the emitted item.
 * Code 0 selects the payload, codes 1 and 2 delete its station through the presenter, and any
 * other code selects it and then deletes its station.
 */
package pl.taltaza.motolog.app.ui.trip.view;

import reactive.ItemConsumer;

import app.recycler.ListItem;

public final class TripEventHandler implements ItemConsumer {
    public final int action;
    public final LocationHolder holder;
    public final ListItem payload;

    public TripEventHandler(LocationHolder holderModel, ListItem payload, int action) {
        this.action = action;
        this.holder = holderModel;
        this.payload = payload;
    }

    @Override
    public final void accept(Object ignored) {
        switch (action) {
            case 0:
                LocationItem selectedLocItem = (LocationItem) payload;
                holder.selectLocation(selectedLocItem);
                break;
            case 1:
                holder.getPresenter().deleteStation(((LocationItem) payload).location);
                break;
            case 2:
                holder.getPresenter().deleteStation(((LocationItem) payload).location);
                break;
            default:
                // Selection comes before deletion, so the holder already has the item selected
                // when deleteStation runs.
                LocationItem locationItem = (LocationItem) payload;
                holder.selectLocation(locationItem);
                holder.getPresenter().deleteStation(locationItem.location);
                break;
        }
    }
}
