/*
 * Record of one picked date, tagged with its picker fragment's tag.
 */
package pl.taltaza.motolog.app.ui.common.datepicker;

import java.io.Serializable;

public class DatePickedEvent implements Serializable {
    public String tag;
    public long timeMillis;
    public int year;
    /**
     * Zero-based month straight from the picker, so January is 0.
     */
    public int month;
    public int day;
}
