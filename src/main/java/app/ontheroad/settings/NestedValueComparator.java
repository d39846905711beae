/*
 * Orders ValueHolder entries by passing their item labels to x5.a_2.b and returning its result
 * unchanged.
 */
package app.ontheroad.settings;

import app.holders.ValueHolder;

import java.util.Comparator;

public final class NestedValueComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return x5.a_2.b(((ValueHolder) a).item.label, ((ValueHolder) b).item.label);
    }
}
