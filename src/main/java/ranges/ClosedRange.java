package ranges;

/**
 * Represents a range of values (for example, numbers or characters).
 */
public interface ClosedRange {

    /**
     * The minimum value in the range.
     */
    Comparable getStart();

    /**
     * The maximum value in the range (inclusive).
     */
    Comparable getEndInclusive();
}
