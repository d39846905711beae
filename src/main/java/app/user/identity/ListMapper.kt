/*
 * Adapts a SnapshotMapper to an Rx Function by casting its result to List; every kind behaves the
 * same.
 */
package app.user.identity

import io.reactivex.functions.Function

class ListMapper(
  @JvmField val function: SnapshotMapper,
  @JvmField val kind: Int
) : Function<Any, List<*>> {

  override fun apply(input: Any): List<*> = when (kind) {
    0 -> function.invoke(input) as List<*>
    1 -> function.invoke(input) as List<*>
    else -> function.invoke(input) as List<*>
  }
}
