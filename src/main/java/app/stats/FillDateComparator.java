package app.stats;

import java.util.Comparator;

import app.bill3.BillDetail;

/**
 * Compares the bill dates of two BillDetails, passing obj2's date before obj's.
 */
public final class FillDateComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((BillDetail) obj2).getBill().getDate(), ((BillDetail) obj).getBill().getDate());
    }
}
