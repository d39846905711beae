/*
 * Long range with step 1 that is empty when first exceeds last. Empty ranges are all equal and
 * hash to -1, while non-empty ones compare by first and last. The hash folds each long's high 32
 * bits into its low bits with XOR before combining them.
 */
package ranges;

/**
 * A range of values of type `Long`.
 */
public final class LongRange extends LongProgression implements ClosedRange {

 public LongRange(long start, long endInclusive) { super(start, endInclusive, 1L); }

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
        if (!(its instanceof LongRange)) {
            return false;
        }
        if (isEmpty() && ((LongRange) its).isEmpty()) return true;
			LongRange other = (LongRange) its;
        if (first != other.first)
				return false;
        if (last != other.last)
				return false;
        return true;
    }
    /**
     * For 1..2 the high bits are zero, so the hash is 31*1+2 = 33. The int cast keeps only the low
     * 32 bits of larger results.
     */
    @Override
    public int hashCode() { return isEmpty() ? -1 : (int) (31 * (first ^ (first >>> 32)) + (last ^ (last >>> 32))); }
    @Override
    public String toString() { return first + ".." + last; }

    static {
        new LongRangeMarker(0);
        new LongRange(1L, 0L);
    }
}
