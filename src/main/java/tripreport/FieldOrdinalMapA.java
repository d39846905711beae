/*
 * Builds an int table once, at class initialisation, indexed by ReportColumn ordinal, so that a
 * switch can map each column to a case number from 1 to 23 in the listed order. Slots for
 * constants that are not listed stay 0, which matches no case. Each assignment sits in its own try
 * block, so a NoSuchFieldError for one absent constant skips only that slot and the rest of the
 * table is still filled.
 */
package tripreport;

import app.report.ReportColumn;

// Ordinal lookup table for switching over report columns.
public abstract class FieldOrdinalMapA {
  public static final int[] $SwitchMap$app$report$ReportColumn;

  static {
    // Sized from values(), so every ordinal is a valid index. For example, if DATE has ordinal 1,
    // then map[1] becomes 2 and a switch on DATE lands on case 2.
    int[] map = new int[ReportColumn.values().length];
    try {
      map[ReportColumn.LP.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      map[ReportColumn.DATE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      map[ReportColumn.DATE_START.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      map[ReportColumn.DATE_END.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      map[ReportColumn.ROUTE.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      map[ReportColumn.ROUTE_START.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      map[ReportColumn.ROUTE_THROUGH.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
    try {
      map[ReportColumn.ROUTE_END.ordinal()] = 8;
    } catch (NoSuchFieldError e) {}
    try {
      map[ReportColumn.TAGS.ordinal()] = 9;
    } catch (NoSuchFieldError e) {}
    try {
      map[ReportColumn.DISTANCE.ordinal()] = 10;
    } catch (NoSuchFieldError e) {}
    try {
      map[ReportColumn.MILEAGE_START.ordinal()] = 11;
    } catch (NoSuchFieldError e) {}
    try {
      map[ReportColumn.MILEAGE_END.ordinal()] = 12;
    } catch (NoSuchFieldError e) {}
    try {
      map[ReportColumn.RATE.ordinal()] = 13;
    } catch (NoSuchFieldError e) {}
    try {
      map[ReportColumn.DISTANCE_TIMES_RATE.ordinal()] = 14;
    } catch (NoSuchFieldError e) {}
    try {
      map[ReportColumn.CONSTANT_ADDITION.ordinal()] = 15;
    } catch (NoSuchFieldError e) {}
    try {
      map[ReportColumn.DISTANCE_TIMES_RATE_PLUS_CONSTANT_ADDITION.ordinal()] = 16;
    } catch (NoSuchFieldError e) {}
    try {
      map[ReportColumn.SIGNATURE.ordinal()] = 17;
    } catch (NoSuchFieldError e) {}
    try {
      map[ReportColumn.COMMENTS.ordinal()] = 18;
    } catch (NoSuchFieldError e) {}
    try {
      map[ReportColumn.TITLE.ordinal()] = 19;
    } catch (NoSuchFieldError e) {}
    try {
      map[ReportColumn.NOTE.ordinal()] = 20;
    } catch (NoSuchFieldError e) {}
    try {
      map[ReportColumn.USER_EMAIL.ordinal()] = 21;
    } catch (NoSuchFieldError e) {}
    try {
      map[ReportColumn.USER_NAME.ordinal()] = 22;
    } catch (NoSuchFieldError e) {}
    try {
      map[ReportColumn.ARBITRARY.ordinal()] = 23;
    } catch (NoSuchFieldError e) {}
    // The field is final but its elements are not, so every reader shares this one mutable array.
    $SwitchMap$app$report$ReportColumn = map;
  }
}
