package app.screen;

/**
 * Holds no state; subclasses supply the label, ratio, count and total millis.
 */
public abstract class FinanceEntry {

    /** Constructor for subclasses; the argument is ignored. */
    public FinanceEntry(int i) {
        this();
    }

    private FinanceEntry() {
    }

    public abstract String getLabel();

    public abstract double getRatio();

    public abstract int getCount();

    public abstract long getTotalMillis();

}
