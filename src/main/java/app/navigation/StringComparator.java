/*
 * Orders two values as Strings, ranking null before any non-null string; a non-String argument
 * fails the cast with ClassCastException.
 */
package app.navigation;

import java.util.Comparator;

public final class StringComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return kotlin.comparisons.ComparisonsKt.compareValues((String) first, (String) second);
    }
}
