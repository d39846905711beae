/*
 * Adapts a Kotlin Boolean function to an Rx Predicate, so SnapshotMapper can pass modelFilter to
 * filter.
 */
package app.user.identity

import io.reactivex.functions.Predicate

class PredicateAdapter(
  @JvmField val function: (Any?) -> Boolean,
  @JvmField val kind: Int
) : Predicate<Any> {

  /**
   * Both kinds behave alike.
   */
  override fun test(input: Any): Boolean = when (kind) {
    0 -> function.invoke(input)
    else -> function.invoke(input)
  }
}
