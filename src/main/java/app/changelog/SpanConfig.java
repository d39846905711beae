/*
 * Pairs one span width with the view types that ConfigSpanLookup matches against; the first
 * matching config wins.
 */
package app.changelog;

public final class SpanConfig {
   public final int spanSize;
   public final int[] viewTypes;

   public SpanConfig(int spanSize, int... viewTypes) {
      this.spanSize = spanSize;
      this.viewTypes = viewTypes;
   }
}
