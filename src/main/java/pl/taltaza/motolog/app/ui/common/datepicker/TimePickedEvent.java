/*
 * Record of one picked time, tagged with its picker fragment's tag.
 */
package pl.taltaza.motolog.app.ui.common.datepicker;

import java.io.Serializable;

public final class TimePickedEvent implements Serializable {
   public String tag;
   public TimeOfDay time;
}
