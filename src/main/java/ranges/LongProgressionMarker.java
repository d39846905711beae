/*
 * Empty marker whose public constructor ignores its int and delegates privately.
 */
package ranges;

public final class LongProgressionMarker {
 public LongProgressionMarker(int i) {
  this();
 }

 private LongProgressionMarker(){}
}
