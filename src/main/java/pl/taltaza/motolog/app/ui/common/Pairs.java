/*
 * Holds two values of the same type in public final fields that are set once by the constructor.
 */
package pl.taltaza.motolog.app.ui.common;

/** Pairs of values of one type. */
public final class Pairs {
    private Pairs() {
    }

    public static final class Pair<T> {
        public final T first;
        public final T second;

        public Pair(T first, T second) {
            this.first = first;
            this.second = second;
        }
    }
}
