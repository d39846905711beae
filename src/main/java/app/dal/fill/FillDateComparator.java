/*
 * Compares two fills by their date alone, with no tie-breaker, so fills sharing a date compare as
 * equal.
 */
package app.dal.fill;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import pl.taltaza.motolog.common.model.fill.Fill;

// Orders fills by date, newest first.
public final class FillDateComparator implements Comparator<Fill> {
    @Override
    public final int compare(Fill fill, Fill fill2) {
        // Arguments are swapped to reverse the order; compareValues treats null as smallest, so
        // fills with a null date sort after dated ones.
        return ComparisonsKt.compareValues(fill2.getDate(), fill.getDate());
    }
}
