package pl.taltaza.motolog.app.ui.trip.view;

import java.util.Comparator;

import app.sort.ComparatorPair;

import pl.taltaza.motolog.common.model.trip.Trip;

/**
 * Orders trips solely by start timestamp, delegating null handling to ComparatorPair.compare.
 */
public final class TripStartComparator implements Comparator<Trip> {
    @Override
    public final int compare(Trip t1, Trip t2) {
        return ComparatorPair.compare(t1.getTimestampStart(), t2.getTimestampStart());
    }
}
