/*
 * Sorts VehicleField values into their enum declaration order by comparing their ordinals with
 * Kotlin's compareValues.
 */
package tripreport;

import java.util.Comparator;

import app.report.VehicleField;
import kotlin.comparisons.ComparisonsKt;

public final class VehicleFieldComparator implements Comparator {
  @Override
  public final int compare(Object left, Object right) {
    return ComparisonsKt.compareValues(((VehicleField)left).ordinal(), ((VehicleField)right).ordinal());
  }
}
