/*
 * Consumer that carries out one command on a location item for a RangeHolder, chosen by the action
 * code; the emitted item itself is ignored. Code 0 adds a station from the form fields, 1 selects
 * the item and signals navigation, 2 opens trip details, and any other code opens a picker. Code 2
 * and the default hand the work to a TripInvokeAction: its action 1 calls setStationDetails and
 * its action 0 calls saveStationDetails.
 */
package pl.taltaza.motolog.app.ui.trip.view;

import reactive.ItemConsumer;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.Map;

import app.recycler.ListItem;

import core.ValuePair;

public final class TripCommandAction implements ItemConsumer {
    public final int action;
    public final RangeHolder presenterHolder;
    public final ListItem payload;

    public TripCommandAction(RangeHolder presenterHolder, ListItem payload, int action) {
        this.action = action;
        this.presenterHolder = presenterHolder;
        this.payload = payload;
    }

    @Override
    public final void accept(Object ignored) {
        switch (action) {
            case 0:
                LocationItem item = (LocationItem) payload;
                presenterHolder.onSelect(item);
                presenterHolder.scheduleRefresh();

                // The form is read after onSelect and scheduleRefresh, so addStation receives what
                // the fields hold at that point.
                String alias = ((EditText) presenterHolder.binding.aliasEdit).getText().toString();
                String aliasDesc = ((EditText) presenterHolder.binding.aliasDesc).getText().toString();
                int progress = ((SeekBar) presenterHolder.binding.rangeSeek).getProgress();
                // Unknown seek positions fall back to a range of 100
                ValuePair range = (ValuePair) ((Map) RangeHolder.rangeMap).get(progress);
                int rangeInMeters = range != null ? ((Number) range.first).intValue() : 100;
                boolean isFavorite = ((ImageView) presenterHolder.binding.favoriteToggle).isSelected();

                presenterHolder.requirePresenter().addStation(
                    item.location,
                    alias,
                    aliasDesc,
                    rangeInMeters,
                    isFavorite,
                    item.extra
                );
                break;
            case 1:
                LocationItem mapItem = (LocationItem) payload;
                presenterHolder.onSelect(mapItem);
                presenterHolder.requirePresenter().navigationSubject.onNext(Boolean.TRUE);
                presenterHolder.scheduleRefresh();
                break;
            case 2:
                presenterHolder.requirePresenter().showTripDetails(new TripInvokeAction(presenterHolder, payload, 1));
                break;
            default:
                presenterHolder.requirePresenter().uiActions.showPicker(new TripInvokeAction(presenterHolder, payload, 0));
                break;
        }
    }
}
