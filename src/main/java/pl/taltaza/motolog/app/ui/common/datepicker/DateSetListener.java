package pl.taltaza.motolog.app.ui.common.datepicker;

import B6.M_2;
import B6.T_2;
import B6.l_2;
import B6.o_2;
import B6.r_2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Reports a date pick from the dialog to the owning fragment's relays.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
   public final DatePickerFragment fragment;
   public DateSetListener(DatePickerFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
      DatePickerFragment fragment = this.fragment;
      // Set before publishing so the fragment's onDismiss does not also report a dismissal for
      // this pick.
      fragment.dateSelected = true;

      // Midnight of the picked day in the system time zone, as epoch milliseconds
      M_2 zone = M_2.m();
      // The picker's month is zero-based (January = 0), hence the added 1.
      l_2 date = l_2.P(year, 1 + month, dayOfMonth);
      r_2 midnight = r_2.p(0, 0, 0, 0);
      long millis = T_2.X(new o_2(date, midnight), zone, null).y().u();

      String tag = fragment.getTag();
      DatePickedEvent x = new DatePickedEvent();
      x.tag = tag;
      x.timeMillis = millis;
      x.year = year;
      // Kept zero-based, exactly as the picker gave it.
      x.month = month;
      x.day = dayOfMonth;
      fragment.relays.dateEvents.d(x);
   }
}
