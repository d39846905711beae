// Stand-in for com.appeaser.sublimepickerlibrary.recurrencepicker.EventRecurrence (SublimePicker, not served):
// a repeat rule read from its RRULE text (frequency and interval) and its start.
package com.appeaser.sublimepickerlibrary.recurrencepicker;

import android.text.format.Time;

public class EventRecurrence {
    public String freq = "";
    public int interval = 1;
    public Time startDate;

    public void parse(String rule) {
        for (String part : rule.split(";")) {
            String[] kv = part.split("=", 2);
            if (kv.length < 2) continue;
            if (kv[0].equals("FREQ")) freq = kv[1];
            if (kv[0].equals("INTERVAL")) {
                try {
                    interval = Integer.parseInt(kv[1]);
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }

    public void setStartDate(Time start) {
        startDate = start;
    }
}
