package pl.taltaza.motolog.app.ui.trip.view;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import pl.taltaza.motolog.common.model.trip.Trip;

/**
 * Orders pauses solely by start timestamp, delegating null handling to ComparisonsKt.compareValues.
 */
public final class PauseStartOrderComparator implements Comparator<Trip.Pause> {
    @Override
    public final int compare(Trip.Pause p1, Trip.Pause p2) {
        return ComparisonsKt.compareValues(p1.getTimestampStart(), p2.getTimestampStart());
    }
}
