package ranges;

/**
 * Companion object for the class {{IntRange}}.
 */
public final class IntRangeMarker {
 /**
  * The int argument is ignored; delegates to the private constructor.
  */
 public IntRangeMarker(int i) {
  this();
 }

 private IntRangeMarker(){}
}
