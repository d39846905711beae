/*
 * Empty marker whose public constructor ignores its int and delegates privately.
 */
package ranges;

public final class IntProgressionMarker {
 public IntProgressionMarker(int i) {
  this();
 }

 private IntProgressionMarker(){}
}
