/*
 * Orders Location objects in ascending order of getElapsedRealtimeNanos. Both arguments are cast
 * to Location, so passing any other type throws ClassCastException.
 */
package app.location;

import android.location.Location;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ElapsedTimeComparator implements Comparator {

    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((Location) first).getElapsedRealtimeNanos(), ((Location) second).getElapsedRealtimeNanos());
    }
}
