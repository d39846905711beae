package app.time;

import app.util.Comparisons;

import java.util.Comparator;

public class DateTimeComparator implements Comparator {
    // Orders by the extracted value first, then by the detail's key order.
    @Override
    public final int compare(Object obj, Object obj2) {
        // Both arguments must be DetailIndexProvider instances, or the cast throws
        // ClassCastException before anything is compared.
        DetailIndexProvider first = (DetailIndexProvider) obj;
        DetailIndexProvider second = (DetailIndexProvider) obj2;
        int result = Comparisons.compare(first.source.extract(first.key), second.source.extract(second.key));
        return result == 0 ? Comparisons.compare(first.source.detail.keyOrder, second.source.detail.keyOrder) : result;
    }
}
