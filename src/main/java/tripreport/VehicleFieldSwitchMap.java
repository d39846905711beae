/*
 * Builds an int table once, at class initialisation, indexed by VehicleField ordinal, giving NAME
 * through VIN the cases 1 to 7 in the listed order; any other constant keeps 0. Each entry has its
 * own try block, so a NoSuchFieldError for a missing constant skips only its slot. For example, if
 * YEAR has ordinal 3, then map[3] becomes 4.
 */
package tripreport;

import app.report.VehicleField;

// Ordinal lookup table for switching over vehicle fields.
public abstract class VehicleFieldSwitchMap {
  public static final int[] $SwitchMap$app$report$VehicleField;

  static {
    int[] map = new int[VehicleField.values().length];
    try {
      map[VehicleField.NAME.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      map[VehicleField.MANUFACTURER.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      map[VehicleField.MODEL.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      map[VehicleField.YEAR.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      map[VehicleField.DISPLACEMENT.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      map[VehicleField.LICENSE_PLATE.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      map[VehicleField.VIN.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$app$report$VehicleField = map;
  }
}
