/*
 * Immutable hour and minute picked in a TimePickerDialog, with the hour on the 24-hour scale.
 */
package pl.taltaza.motolog.app.ui.common.datepicker;

import java.io.Serializable;

public final class TimeOfDay implements Serializable {
   public final int hour;
   public final int minute;
   public TimeOfDay(int hourOfDay, int minute) {
      this.hour = hourOfDay;
      this.minute = minute;
   }
}
