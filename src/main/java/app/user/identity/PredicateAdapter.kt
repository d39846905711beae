package app.user.identity

import app.billing.DispatchFunction

class PredicateAdapter(
  @JvmField val function: DispatchFunction,
  @JvmField val kind: Int
) : W4.m_2 {

  /**
   * Both kinds behave alike; the function must return a Boolean or the cast throws.
   */
  override fun test(input: Any): Boolean = when (kind) {
    0 -> function.invoke(input) as Boolean
    else -> function.invoke(input) as Boolean
  }
}
