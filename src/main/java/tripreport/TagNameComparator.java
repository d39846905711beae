/*
 * Orders tags by name using Kotlin's compareValues, which places a null name before any non-null
 * name.
 */
package tripreport;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import pl.taltaza.motolog.common.model.tag.Tag;

public final class TagNameComparator implements Comparator {
  @Override
  public final int compare(Object left, Object right) {
    return ComparisonsKt.compareValues(((Tag)left).getName(), ((Tag)right).getName());
  }
}
