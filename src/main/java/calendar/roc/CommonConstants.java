/*
 * Singleton chronology for the Minguo calendar, whose years are ISO years minus 1911, so Minguo
 * year 1 is ISO 1912. Dates are built by shifting the year and delegating to ISO dates, and
 * range() derives field limits from the ISO ones with the same offset.
 */
package calendar.roc;

import app.time.IsoDates;
import app.time.SystemClock;
import app.time.TimeZoneHolder;

import java.io.Serializable;

import temporal.ChronoField;
import temporal.TemporalAccessor;
import temporal.ValueRange;

public final class CommonConstants extends BaseChronology implements Serializable {

   public static final CommonConstants instance = new CommonConstants();

   private CommonConstants() {}

   /**
    * Returning the shared instance keeps deserialization from creating a second chronology.
    */
   private Object readResolve() {
      return instance;
   }

   @Override
   public final ChronoDate date(int year, int month, int day) {
      // For example, date(113, 1, 1) becomes ISO 2024-01-01; month and day pass through unchanged.
      return new RocDate(IsoDates.of(year + 1911, month, day));
   }

   @Override
   public final ChronoDate dateFrom(TemporalAccessor temporal) {
      return temporal instanceof RocDate ? (RocDate) temporal : new RocDate(IsoDates.from(temporal));
   }

   @Override
   public final String getId() {
      return "Minguo";
   }

   @Override
   public final Era eraOf(int era) {
      return RocEra.of(era);
   }

   @Override
   public final String getCalendarType() {
      return "roc";
   }

   @Override
   public final ChronoDateTime localDateTime(TimeZoneHolder zone, SystemClock clock) {
      return LocalDateTimeImpl.create(this, zone, clock);
   }

   public final ValueRange range(ChronoField field) {
      switch (field) {
         case PROLEPTIC_MONTH: {
            var valueRange = ChronoField.PROLEPTIC_MONTH.range();
            // 22932 is 1911 × 12, the same year offset counted in months.
            return ValueRange.of(valueRange.min - 22932L, valueRange.max - 22932L);
         }
         case YEAR_OF_ERA: {
            var valueRange = ChronoField.YEAR.range();
            // The minimum is fixed at 1, and the maximum lies between ISO max minus 1911 and 1912
            // minus ISO min.
            return ValueRange.of(1L, 1L, valueRange.max - 1911L, -valueRange.min + 1912L);
         }
         case YEAR: {
            var valueRange = ChronoField.YEAR.range();
            return ValueRange.of(valueRange.min - 1911L, valueRange.max - 1911L);
         }
         default:
            return field.range();
      }
   }
}
