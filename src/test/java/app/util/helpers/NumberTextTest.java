/*
 * Checks the top-level Kotlin parseDoubleOrZero, called from Java through its NumberTextKt file
 * class. Surrounding spaces are ignored, a comma works as the decimal separator, and empty or
 * non-numeric text gives 0.0; the 0.0 deltas require exact results.
 */
package app.util.helpers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberTextTest {

    @Test
    public void readsDotAndCommaDecimalsAroundBlanks() {
        assertEquals(12.5, NumberTextKt.parseDoubleOrZero(" 12.5 "), 0.0);
        assertEquals(12.5, NumberTextKt.parseDoubleOrZero("12,5"), 0.0);
    }

    @Test
    public void blankOrUnreadableTextCountsAsZero() {
        assertEquals(0.0, NumberTextKt.parseDoubleOrZero(""), 0.0);
        assertEquals(0.0, NumberTextKt.parseDoubleOrZero("n/a"), 0.0);
    }
}
