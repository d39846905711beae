/*
 * Orders kotlin Pairs by their Integer second value, largest first: with seconds 3 and 7, the 7
 * comes first.
 */
package app.stats;

import java.util.Comparator;

public final class IntegerFieldComparator implements Comparator {
    @Override
    public final int compare(Object o11, Object o2) {
        return kotlin.comparisons.ComparisonsKt.compareValues((Integer) ((kotlin.Pair) o2).getSecond(), (Integer) ((kotlin.Pair) o11).getSecond());
    }
}
