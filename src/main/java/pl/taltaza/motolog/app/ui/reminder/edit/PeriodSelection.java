/*
 * Mutable pair of a period amount and its unit string.
 */
package pl.taltaza.motolog.app.ui.reminder.edit;

public final class PeriodSelection {
    public int amount;
    public String unit;
}
