package app.stats;

import java.util.Comparator;

import app.bill3.BillDetail;

/**
 * Compares the bill dates of two BillDetails, passing obj2's date before obj's.
 */
public final class FillDateComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return x5.a_2.b(((BillDetail) obj2).bill.getDate(), ((BillDetail) obj).bill.getDate());
    }
}
