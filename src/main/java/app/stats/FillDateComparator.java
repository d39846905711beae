package app.stats;

import java.util.Comparator;

import app.bill3.BillDetail;

/**
 * Compares the bill dates of two BillDetails, passing second's date before first's.
 */
public final class FillDateComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((BillDetail) second).getBill().getDate(), ((BillDetail) first).getBill().getDate());
    }
}
