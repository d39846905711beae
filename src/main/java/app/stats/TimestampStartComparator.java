/*
 * Orders TripDet entries by passing b's trip start to compareValues before a's, which reverses the
 * natural order. So the latest start comes first.
 */
package app.stats;

import app.trip2.TripDet;

import java.util.Comparator;

public final class TimestampStartComparator implements Comparator {
    // Sorts by start timestamp, descending.
    @Override
    public final int compare(Object a, Object b) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((TripDet) b).getTrip().getTimestampStart(), ((TripDet) a).getTrip().getTimestampStart());
    }
}
