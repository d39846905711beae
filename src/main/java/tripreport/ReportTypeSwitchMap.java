/*
 * Builds one table indexed by RatePreset ordinal, although the field is named for ReportType.
 * REQUEST maps to case 1, CUSTOM to case 2, and any other constant to 0.
 */
package tripreport;

import pl.taltaza.motolog.common.model.report.RatePreset;

// Ordinal lookup table for switching over report types.
public abstract class ReportTypeSwitchMap {
  public static final int[] $SwitchMap$pl$taltaza$motolog$common$model$report$ReportType;

  static {
    int[] map = new int[RatePreset.values().length];
    try {
      map[RatePreset.REQUEST.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      map[RatePreset.CUSTOM.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$pl$taltaza$motolog$common$model$report$ReportType = map;
  }
}
