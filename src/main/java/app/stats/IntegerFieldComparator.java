package app.stats;

import java.util.Comparator;

/**
 * Expects u5.o_2 items holding an Integer in b; passes o2 before o11.
 */
public final class IntegerFieldComparator implements Comparator {
    @Override
    public final int compare(Object o11, Object o2) {
        return x5.a_2.b((Integer) ((u5.o_2) o2).b, (Integer) ((u5.o_2) o11).b);
    }
}
