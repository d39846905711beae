/*
 * Builds display strings for auto-mode schedules. It produces a day header of weekday name plus
 * short date and time, and a mode title of weekday name plus short time. The two DateFormat fields
 * fix their locale when the formatter is created. The weekday names follow the default locale at
 * the moment of the call.
 */
package pl.taltaza.motolog.app.ui.tripautomode.list;

import org.threeten.bp.format.TextStyle;

import org.threeten.bp.DayOfWeek;
import app.tripmode.TripModeRepository;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import pl.taltaza.motolog.app.ui.tripmode.list.TripModeInfoBuilder;

public class TripAutoModeFormatter {

    public final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
    public final DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

    @Inject Context context;
    @Inject String defaultLabel;
    @Inject TripModeRepository repository;
    @Inject TripModeInfoBuilder tripModeFormatter;

    @Inject

    public TripAutoModeFormatter(){

    }

    public final String formatDayHeader(Date date) {
        // The "EEEE" pattern gives the full weekday name, so a date falling on a Monday yields a
        // header starting with that day's name and ", ".
        CharSequence format = android.text.format.DateFormat.format("EEEE", date);
        return new StringBuilder().append(format).append(", ").append(dateTimeFormat.format(date)).toString();
    }

    public final String formatModeTitle(String dayOfWeek, Date startTime) {
        // dayOfWeek must be an upper-case DayOfWeek constant name such as MONDAY. Any other text
        // makes valueOf throw IllegalArgumentException, and null throws NullPointerException.
        StringBuilder dayOfWeekName = new StringBuilder().append(DayOfWeek.valueOf(dayOfWeek).getDisplayName(TextStyle.FULL, Locale.getDefault())).append(", ");
        return dayOfWeekName.append(timeFormat.format(startTime)).toString();
    }
}
