/*
 * Int range built on IntProgression that is empty when first exceeds last. Every empty range
 * equals every other empty range and hashes to -1, whatever its bounds. Non-empty ranges compare
 * by first and last only.
 */
package ranges;

/**
 * A range of values of type `Int`.
 */
public final class IntRange extends IntProgression implements ClosedRange {

 public IntRange(int start, int endInclusive, int step) { super(start, endInclusive, step); }

    @Override
    public Comparable getEndInclusive() { return last; }
    @Override
    public Comparable getStart() { return first; }

    /**
     * Checks is range empty
     */
    @Override
    public boolean isEmpty() { return first > last; }

    @Override
    public boolean equals(final Object its) {
        if (!(its instanceof IntRange)) {
            return false;
        }
        // This check comes first, so IntRange(5, 2, 1) equals EMPTY (1..0) even though their
        // bounds differ.
        if (isEmpty() && ((IntRange) its).isEmpty()) return true;
        IntRange other = (IntRange) its;
			if (first != other.first)
				return false;
			if (last != other.last)
				return false;
	    return true;
    }
    @Override
    public int hashCode() { return isEmpty() ? -1 : 31 * first + last; }
    @Override
    public String toString() { return first + ".." + last; }

    /**
     * An empty range of values of type Int .
     */
	public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public static final IntRangeMarker MARKER = new IntRangeMarker(0);
}
