/*
 * Turns the day chosen in a DatePickerDialog into a DatePickedEvent and publishes it on the
 * fragment's relays.
 */
package pl.taltaza.motolog.app.ui.common.datepicker;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
   public final DatePickerFragment fragment;
   public DateSetListener(DatePickerFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
      DatePickerFragment fragment = this.fragment;
      // Marked so the fragment's onDismiss skips its dismissal event.
      fragment.dateSelected = true;

      // Midnight of the picked day in the system time zone, as epoch milliseconds
      ZoneId zone = ZoneId.systemDefault();
      // The picker's month is zero-based while LocalDate's is one-based: picking 5 March gives
      // month 2, so this becomes LocalDate.of(year, 3, 5).
      LocalDate date = LocalDate.of(year, 1 + month, dayOfMonth);
      LocalTime midnight = LocalTime.of(0, 0, 0, 0);
      // With no preferred offset, ofLocal moves a midnight that falls in a daylight-saving gap
      // forward and takes the earlier offset in an overlap, so the result is a real instant.
      long millis = ZonedDateTime.ofLocal(LocalDateTime.of(date, midnight), zone, null).toInstant().toEpochMilli();

      // This is the tag given when the fragment was shown, and it is what DateTagPredicate matches
      // against.
      String tag = fragment.getTag();
      DatePickedEvent event = new DatePickedEvent();
      event.tag = tag;
      event.timeMillis = millis;
      event.year = year;
      event.month = month;
      event.day = dayOfMonth;
      fragment.relays.dateEvents.onNext(event);
   }
}
