/*
 * Orders report columns or display settings elements by where their id or name appears in a saved
 * list of ids. The variant chooses the element type and how entries missing from the list are
 * ranked, and Kotlin's compareValues compares the resulting integer keys.
 */
package app.fuel;

import java.util.ArrayList;
import java.util.Comparator;

import pl.taltaza.motolog.common.model.report.TripReportColumn;

import app.ui.settings.DisplaySettingsElem;

public final class ColumnOrderComparator implements Comparator {
    public final int variant;
    /**
     * The saved ids in display order; compare only reads it.
     */
    public final ArrayList order;

    public ColumnOrderComparator(int variant, ArrayList order) {
        this.variant = variant;
        this.order = order;
    }

    /** The order as a list of ids (the report form's displayed column ids). */
    public ColumnOrderComparator(int variant, java.util.List order) {
        // Copies the given list into a new ArrayList, so later changes to the caller's list do not
        // affect the sort.
        this(variant, new ArrayList(order));
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (variant) {
            case 0:
                {
                    // Elements missing from the saved order sort after it, by their ordinal.
                    DisplaySettingsElem first = (DisplaySettingsElem) left;
                    String firstName = first.definition.getName();
                    ArrayList order = this.order;
                    int firstIndex = order.indexOf(firstName);
                    Integer firstPosition = firstIndex;
                    Integer secondPosition = null;
                    if (firstIndex < 0) {
                        firstPosition = null;
                    }
                    // Example: with order ["a", "b"], an element named "b" gets key 1 and an
                    // unlisted one with ordinal 3 gets key 103, so "b" sorts first; a listed index
                    // of 100 or more could tie with or pass an unlisted key.
                    Integer firstKey = firstPosition != null ? firstPosition.intValue() : first.definition.getOrdinal() + 100;
                    DisplaySettingsElem second = (DisplaySettingsElem) right;
                    int secondIndex = order.indexOf(second.definition.getName());
                    Integer secondFound = secondIndex;
                    if (secondIndex >= 0) {
                        secondPosition = secondFound;
                    }
                    return kotlin.comparisons.ComparisonsKt.compareValues(firstKey, secondPosition != null ? secondPosition.intValue() : second.definition.getOrdinal() + 100);
                }
            case 1:
                {
                    String id = ((TripReportColumn) left).getId();
                    ArrayList order = this.order;
                    // Here a missing id gives indexOf -1, so unlisted columns sort before every
                    // listed one, and two unlisted columns compare equal.
                    return kotlin.comparisons.ComparisonsKt.compareValues(order.indexOf(id), order.indexOf(((TripReportColumn) right).getId()));
                }
            default:
                {
                    // Same rule as the column variant, keyed on the element definition's name.
                    String elementId = ((DisplaySettingsElem) left).definition.getName();
                    ArrayList order = this.order;
                    return kotlin.comparisons.ComparisonsKt.compareValues(order.indexOf(elementId), order.indexOf(((DisplaySettingsElem) right).definition.getName()));
                }
        }
    }
}
