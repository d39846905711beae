/*
 * Orders SelectableItem objects by label, and x5.a_2.b makes the comparison.
 */
package app.ontheroad.settings;

import java.util.Comparator;

public final class ValueComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return x5.a_2.b(((SelectableItem) a).label, ((SelectableItem) b).label);
    }
}
