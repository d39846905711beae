/*
 * Pairs an iterable with an integer index in two final fields; the constructor takes the source
 * first.
 */
package app.bill.edit;

public final class IndexedIterable {

    public final int index;
    public final Iterable values;

    public IndexedIterable(Iterable source, int index) {
        this.index = index;
        this.values = source;
    }
}
