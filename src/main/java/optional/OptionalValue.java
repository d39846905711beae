package optional;

import java.io.Serializable;

/**
 * A null value field marks absence. The public constructor rejects null, so only the private
 * constructor builds an absent instance.
 */
public final class OptionalValue implements Serializable {

  public static final OptionalValue ABSENT = new OptionalValue();

  public final Object value;

  private OptionalValue() {
    value = null;
  }

  /**
   * Creates a present value.
   *
   * @param value Any present value; never null
   * @throws IllegalArgumentException if value is null.
   *                                  If value should be absent please use OptionalValue.ABSENT
   */
  public OptionalValue(Object value) {
    if (value == null)
      throw new IllegalArgumentException();
    this.value = value;
  }

  public final Object getValue() {
    if (!isPresent())
      throw new IllegalStateException("Value is absent.");
    return value;
  }

  /**
   * Returns true if there is a value present, otherwise false.
   *
   * @return true if there is a value present, otherwise false.
   */
  public final boolean isPresent() {
    return value != null;
  }

  /**
   * Returns value if present, otherwise return null
   *
   * @return Present value; can return null
   */
  public final Object orNull() {
    return isPresent() ? value : null;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o)
      return true;
    if (!(o instanceof OptionalValue))
      return false;

    final OptionalValue other = (OptionalValue) o;
    // Compares by contained value, so distinct instances holding equal values are equal, and
    // absent equals absent.
    return value == null
        ? other.value == null
        : value.equals(other.value);
  }

  @Override
  public final int hashCode() {
    // Absent hashes to 0, which stays consistent with equals.
    return isPresent() ? value.hashCode() : 0;
  }

  @Override
  public final String toString() {
    return isPresent()
        ? String.format("Optional[%s]", value)
        : "Optional.ABSENT";
  }
}
