package app.location;

import android.location.Location;

import java.util.Comparator;

import app.sort.ComparatorPair;

/**
 * Orders by getTime(); non-Location arguments fail the cast.
 */
public final class TimeComparator implements Comparator {

    public int compare(Object a, Object b) {
        return ComparatorPair.compareValues(((Location) a).getTime(), ((Location) b).getTime());
    }
}
