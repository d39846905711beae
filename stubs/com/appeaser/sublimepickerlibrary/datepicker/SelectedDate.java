// Stand-in for com.appeaser.sublimepickerlibrary.datepicker.SelectedDate (SublimePicker, not served):
// the picked date range; this stand-in picks no dates.
package com.appeaser.sublimepickerlibrary.datepicker;

import java.util.Calendar;

public final class SelectedDate {
    private final Calendar first;
    private final Calendar second;

    public SelectedDate(Calendar date) {
        this(date, date);
    }

    public SelectedDate(Calendar first, Calendar second) {
        this.first = first;
        this.second = second;
    }

    public Calendar getFirstDate() {
        return first;
    }

    public Calendar getSecondDate() {
        return second;
    }
}
