/*
 * Builds two ordinal-to-case tables once, at class initialisation. The first is indexed by
 * MileageCategory ordinal and uses cases 1 to 4. The second is indexed by ReportColumn ordinal and
 * uses cases 1 to 23. Unlisted constants leave a 0 slot, which matches no case. Each entry is
 * wrapped on its own, so a NoSuchFieldError for a missing constant drops just that slot.
 */
package tripreport;

import app.report.ReportColumn;
import app.report.MileageCategory;

// Ordinal lookup tables for switching over trip purposes and report columns.
public abstract class ReportSwitchMaps {
  /**
   * Although the field is named for TripPurpose, the array below is sized and indexed by
   * MileageCategory ordinals.
   */
  public static final int[] $SwitchMap$app$report$TripPurpose;
  public static final int[] $SwitchMap$app$report$ReportColumn;

  static {
    // For example, if CHARITY has ordinal 2, then purposeMap[2] becomes 3, so a switch on CHARITY
    // lands on case 3.
    int[] purposeMap = new int[MileageCategory.values().length];
    try {
      purposeMap[MileageCategory.BUSINESS.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      purposeMap[MileageCategory.MEDICAL_MOVING.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      purposeMap[MileageCategory.CHARITY.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      purposeMap[MileageCategory.BUSINES_COMPANY_PROVIDED_CAR.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    // The category table is finished and stored before the column table is started; the two tables
    // share nothing.
    $SwitchMap$app$report$TripPurpose = purposeMap;
    // Uses the same numbering as FieldOrdinalMapA and FieldOrdinalMapB, so the case numbers agree
    // across all three column tables.
    int[] columnMap = new int[ReportColumn.values().length];
    // Catching NoSuchFieldError keeps class initialisation from failing when a constant is absent
    // at run time; the slot then keeps its default 0.
    try {
      columnMap[ReportColumn.LP.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      columnMap[ReportColumn.DATE.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      columnMap[ReportColumn.DATE_START.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      columnMap[ReportColumn.DATE_END.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      columnMap[ReportColumn.ROUTE.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      columnMap[ReportColumn.ROUTE_START.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      columnMap[ReportColumn.ROUTE_THROUGH.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
    try {
      columnMap[ReportColumn.ROUTE_END.ordinal()] = 8;
    } catch (NoSuchFieldError e) {}
    try {
      columnMap[ReportColumn.TAGS.ordinal()] = 9;
    } catch (NoSuchFieldError e) {}
    try {
      columnMap[ReportColumn.DISTANCE.ordinal()] = 10;
    } catch (NoSuchFieldError e) {}
    try {
      columnMap[ReportColumn.MILEAGE_START.ordinal()] = 11;
    } catch (NoSuchFieldError e) {}
    try {
      columnMap[ReportColumn.MILEAGE_END.ordinal()] = 12;
    } catch (NoSuchFieldError e) {}
    try {
      columnMap[ReportColumn.RATE.ordinal()] = 13;
    } catch (NoSuchFieldError e) {}
    try {
      columnMap[ReportColumn.DISTANCE_TIMES_RATE.ordinal()] = 14;
    } catch (NoSuchFieldError e) {}
    try {
      columnMap[ReportColumn.CONSTANT_ADDITION.ordinal()] = 15;
    } catch (NoSuchFieldError e) {}
    try {
      columnMap[ReportColumn.DISTANCE_TIMES_RATE_PLUS_CONSTANT_ADDITION.ordinal()] = 16;
    } catch (NoSuchFieldError e) {}
    try {
      columnMap[ReportColumn.SIGNATURE.ordinal()] = 17;
    } catch (NoSuchFieldError e) {}
    try {
      columnMap[ReportColumn.COMMENTS.ordinal()] = 18;
    } catch (NoSuchFieldError e) {}
    try {
      columnMap[ReportColumn.TITLE.ordinal()] = 19;
    } catch (NoSuchFieldError e) {}
    try {
      columnMap[ReportColumn.NOTE.ordinal()] = 20;
    } catch (NoSuchFieldError e) {}
    try {
      columnMap[ReportColumn.USER_EMAIL.ordinal()] = 21;
    } catch (NoSuchFieldError e) {}
    try {
      columnMap[ReportColumn.USER_NAME.ordinal()] = 22;
    } catch (NoSuchFieldError e) {}
    try {
      columnMap[ReportColumn.ARBITRARY.ordinal()] = 23;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$app$report$ReportColumn = columnMap;
  }
}
