/*
 * Orders CurrencyItem values by timestamp, passing b's first, which reverses the ascending
 * comparator's order.
 */
package app.ui;

import app.fuel2.CurrencyItem;
import app.sort.ComparatorPair;

import java.util.Comparator;

public final class DescendingByCountComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparatorPair.compare(((CurrencyItem) b).timestamp, ((CurrencyItem) a).timestamp);
    }
}
