/*
 * Orders Pair2 objects by their second component, cast to Long, passing the comparison to
 * ComparatorPair.
 */
package app.attachment2;

import java.util.Comparator;

import app.sort.ComparatorPair;
import util.Pair2;

public final class KeyComparator implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        return ComparatorPair.compare((Long) ((Pair2) obj1).second, (Long) ((Pair2) obj2).second);
    }
}
