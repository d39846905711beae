package app.screen;

import java.util.Comparator;

public final class DescendingValueComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        // Passes b's field before a's, reversing argument order; an element that is not u5.o_2
        // throws ClassCastException.
        return x5.a_2.b((Integer) ((u5.o_2) b).b, (Integer) ((u5.o_2) a).b);
    }
}
