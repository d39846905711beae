/*
 * BaseHolder that keeps a RecurrencePickerDialog in a final field set at construction.
 */
package app.bill.edit;

import support.BaseHolder;

public final class ScheduleItemHolder extends BaseHolder {

    public final RecurrencePickerDialog item;

    public ScheduleItemHolder(RecurrencePickerDialog item) {
        super();
        this.item = item;
    }
}
