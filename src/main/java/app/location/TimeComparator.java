/*
 * Orders Location objects in ascending order of getTime, their fix time in epoch milliseconds.
 * Non-Location arguments throw ClassCastException.
 */
package app.location;

import android.location.Location;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class TimeComparator implements Comparator {

    public int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((Location) a).getTime(), ((Location) b).getTime());
    }
}
