/*
 * Holds a value with a display label and a suffix; toString returns only the label, while equality
 * and hashing compare all three fields.
 */
package app.fuel2

/**
 * A value shown by its [label]; [suffix] holds a second text for it.
 */
class LabeledValue<T>(@JvmField val value: T?, @JvmField val label: String, @JvmField val suffix: String) {
  override fun toString(): String {
    return label
  }

  override fun equals(o: Any?): Boolean {
    if (this === o) {
      return true
    }
    if (o !is LabeledValue<*>) {
      return false
    }
    if (!(if (value != o.value) {
        false
      } else if (label != o.label) {
        false
      } else suffix == o.suffix)
    ) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    val result = value?.hashCode() ?: 0
    // A null value hashes as 0; field hashes 0, 1 and 2 give 31*(31*0+1)+2 = 33.
    return 31 * (31 * result + label.hashCode()) + suffix.hashCode()
  }
}
