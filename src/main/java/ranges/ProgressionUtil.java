/*
 * Guard that throws IllegalArgumentException quoting the step whenever isPositive is false.
 */
package ranges;

public class ProgressionUtil {

    public static final void checkStepIsPositive(boolean isPositive, Number step) {
        if (!isPositive) throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
    }
}
