/*
 * Orders Location objects by their getTime timestamps, earliest first; an argument that is not a
 * Location throws ClassCastException.
 */
package app.location2;

import android.location.Location;

import java.util.Comparator;

public final class LocationTimeComparator
        implements Comparator {

    public LocationTimeComparator() {
    }

    @Override
    public final int compare(Object lhs, Object rhs) {

        long l1 = ((Location) lhs).getTime(), l2 = ((Location) rhs).getTime();

        // The getTime values are compared through compareValues.
        return kotlin.comparisons.ComparisonsKt.compareValues(l1, l2);
    }
}
