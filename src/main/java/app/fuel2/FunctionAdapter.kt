/*
 * Adapts a Kotlin function object to consumer, function, two-argument function and predicate
 * interfaces by casting target to a concrete handler type and calling invoke. Each method picks
 * the cast type from kind, so a kind paired with a target of another type fails with
 * ClassCastException.
 */
package app.fuel2

import app.dispatch.DispatchFunction
import app.ui.VehicleTransformer

/**
 * Exposes [target] as a consumer, function, two-argument function or predicate; [kind] tells the target's type.
 */
class FunctionAdapter(@JvmField val target: Function<*>, @JvmField val kind: Int) :
  W4.l_2<Any?>, W4.e<Any, Any?>, W4.c_2<Any, Any, Any?>, W4.m_2<Any> {
  /**
   * Kinds 3, 15, 16 and 22 have their own targets; all other kinds expect a FillActionHandler.
   */
  override fun accept(t: Any?) {
    when (kind) {
      3 -> (target as BillEditPresenter).invoke(t)
      15 -> (target as MileageInputHandler).invoke(t)
      16 -> (target as RowHolder).invoke(t)
      22 -> (target as RowHolder).invoke(t)
      else -> (target as FillActionHandler).invoke(t)
    }
  }

  /**
   * Kinds 11 and 13 share one branch; any kind not listed falls to ListFunction.
   */
  override fun apply(t: Any): Any? {
    return when (kind) {
      13, 11 -> (target as VehicleTransformer).invoke(t)
      23 -> (target as DispatchFunction).invoke(t)
      24 -> (target as FillActionHandler).invoke(t)
      21 -> (target as RowHolder).invoke(t)
      19 -> (target as RowHolder).invoke(t)
      20 -> (target as DispatchFunction).invoke(t)
      14 -> (target as FillActionHandler).invoke(t)
      9 -> (target as RowHolder).invoke(t)
      6 -> (target as DispatchFunction).invoke(t)
      10 -> (target as RowHolder).invoke(t)
      7 -> (target as RowHolder).invoke(t)
      12 -> (target as RowHolder).invoke(t)
      5 -> (target as DispatchFunction).invoke(t)
      4 -> (target as RowHolder).invoke(t)
      2 -> (target as RowHolder).invoke(t)

      8 -> (target as RowHolder).invoke(t)
      0 -> (target as RowHolder).invoke(t)
      1 -> (target as RowHolder).invoke(t)
      17 -> (target as BillEditPresenter).invoke(t)
      18 -> (target as BillEditPresenter).invoke(t)
      else -> (target as ListFunction).invoke(t)
    }
  }

  /**
   * Ignores kind; the target must return a Boolean from invoke.
   */
  override fun test(t: Any): Boolean {
    return (target as VehicleTransformer).invoke(t) as Boolean
  }

  /**
   * Kind 25 and every other kind make the same call.
   */
  override fun j(t1: Any, t2: Any): Any? {
    return when (kind) {
      25 -> (target as FallbackPlanSupplier).invoke(t1, t2)
      else -> (target as FallbackPlanSupplier).invoke(t1, t2)
    }
  }
}
