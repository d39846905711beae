// Stand-in for com.appeaser.sublimepickerlibrary.recurrencepicker.EventRecurrenceFormatter (SublimePicker, not
// served): a repeat rule as a line of text ("Every 2 weeks").
package com.appeaser.sublimepickerlibrary.recurrencepicker;

import android.content.Context;
import android.content.res.Resources;

public class EventRecurrenceFormatter {
    /**
     * The text is fixed English; unlike the library, resources and includeEndString are ignored,
     * so no end text is added.
     */
    public static String getRepeatString(Context context, Resources r, EventRecurrence recurrence, boolean includeEndString) {
        String unit;
        switch (recurrence.freq) {
            case "DAILY": unit = "day"; break;
            case "WEEKLY": unit = "week"; break;
            case "MONTHLY": unit = "month"; break;
            case "YEARLY": unit = "year"; break;
            default: return recurrence.freq;
        }
        return recurrence.interval > 1 ? "Every " + recurrence.interval + " " + unit + "s" : "Every " + unit;
    }
}
