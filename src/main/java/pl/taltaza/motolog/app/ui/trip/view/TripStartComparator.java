package pl.taltaza.motolog.app.ui.trip.view;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import pl.taltaza.motolog.common.model.trip.Trip;

/**
 * Orders trips solely by start timestamp, delegating null handling to ComparisonsKt.compareValues.
 */
public final class TripStartComparator implements Comparator<Trip> {
    @Override
    public final int compare(Trip t1, Trip t2) {
        return ComparisonsKt.compareValues(t1.getTimestampStart(), t2.getTimestampStart());
    }
}
