/*
 * Sorts Pair objects by their Integer second value, largest first, by passing the second
 * argument's value to compareValues ahead of the first's.
 */
package app.screen;

import java.util.Comparator;

public final class DescendingValueComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        return kotlin.comparisons.ComparisonsKt.compareValues((Integer) ((kotlin.Pair) b).getSecond(), (Integer) ((kotlin.Pair) a).getSecond());
    }
}
