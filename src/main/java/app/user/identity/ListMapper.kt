package app.user.identity

class ListMapper(
  @JvmField val function: SnapshotMapper,
  @JvmField val kind: Int
) : W4.l_2 {

  /**
   * Every kind casts to List, so the function must return one.
   */
  override fun apply(input: Any): Any = when (kind) {
    0 -> function.invoke(input) as List<*>
    1 -> function.invoke(input) as List<*>
    else -> function.invoke(input) as List<*>
  }
}
