/*
 * Wraps the hour and minute chosen in a TimePickerDialog with the fragment's tag and publishes the
 * result as a TimePickedEvent on timeEvents, where timeEventsFor filters it by tag.
 */
package pl.taltaza.motolog.app.ui.common.datepicker;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
   public final TimePickerFragment fragment;
   public TimeSetListener(TimePickerFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
      TimePickerFragment fragment = this.fragment;
      TimeOfDay time = new TimeOfDay(hourOfDay, minute);
      String tag = fragment.getTag();
      TimePickedEvent event = new TimePickedEvent();
      event.tag = tag;
      event.time = time;
      fragment.relays.timeEvents.onNext(event);
   }
}
