/*
 * Orders CurrencyItem values by timestamp, passing a's before b's to ComparatorPair.compare.
 */
package app.ui;

import app.fuel2.CurrencyItem;
import app.sort.ComparatorPair;

import java.util.Comparator;

public final class AscendingByCountComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparatorPair.compare(((CurrencyItem) a).timestamp, ((CurrencyItem) b).timestamp);
    }
}
