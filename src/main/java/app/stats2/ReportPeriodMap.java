/*
 * Builds a table at class load that maps each PeriodRange ordinal to a case number from 1 to 18,
 * for switches over PeriodRange. Every store has its own NoSuchFieldError catch, so a constant
 * missing at run time leaves its slot at 0, a value no case uses, while the remaining slots still
 * fill.
 */
package app.stats2;

import app.period.PeriodRange;

public abstract class ReportPeriodMap {
   public static final int[] $SwitchMap$app$period$PeriodRange;

   static {
      // There is one slot per enum constant, so indexing by any ordinal stays within bounds.
      int[] map = new int[PeriodRange.values().length];
      try {
         map[PeriodRange.TODAY.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         map[PeriodRange.YESTERDAY.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         map[PeriodRange.THIS_WEEK.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         map[PeriodRange.LAST_WEEK.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         // THIS_MONTH and LAST_MONTH take 5 and 6 here and LAST_7_DAYS moves to 7, whereas
         // TripPeriodMap gives LAST_7_DAYS 5, so each table only pairs with switches written
         // against its own numbering.
         map[PeriodRange.THIS_MONTH.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         map[PeriodRange.LAST_MONTH.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         map[PeriodRange.LAST_7_DAYS.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      try {
         map[PeriodRange.LAST_28_DAYS.ordinal()] = 8;
      } catch (NoSuchFieldError e) {}
      try {
         map[PeriodRange.LAST_30_DAYS.ordinal()] = 9;
      } catch (NoSuchFieldError e) {}
      try {
         map[PeriodRange.LAST_90_DAYS.ordinal()] = 10;
      } catch (NoSuchFieldError e) {}
      try {
         map[PeriodRange.LAST_12_MONTHS.ordinal()] = 11;
      } catch (NoSuchFieldError e) {}
      try {
         map[PeriodRange.THIS_YEAR.ordinal()] = 12;
      } catch (NoSuchFieldError e) {}
      try {
         map[PeriodRange.LAST_YEAR.ordinal()] = 13;
      } catch (NoSuchFieldError e) {}
      try {
         map[PeriodRange.THIS_FISCAL_YEAR.ordinal()] = 14;
      } catch (NoSuchFieldError e) {}
      try {
         map[PeriodRange.LAST_FISCAL_YEAR.ordinal()] = 15;
      } catch (NoSuchFieldError e) {}
      try {
         map[PeriodRange.ALL_TIME.ordinal()] = 16;
      } catch (NoSuchFieldError e) {}
      try {
         map[PeriodRange.SINCE_PURCHASE.ordinal()] = 17;
      } catch (NoSuchFieldError e) {}
      try {
         map[PeriodRange.CUSTOM.ordinal()] = 18;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$app$period$PeriodRange = map;
   }
}
