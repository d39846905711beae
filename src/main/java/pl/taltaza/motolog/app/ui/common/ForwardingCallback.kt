/*
 * Wraps a single target so it can be passed wherever the consumer, function or predicate
 * interfaces are expected. Each interface method casts the target and calls it with the incoming
 * value. For almost every variant the target must be a one-argument function, and test needs one
 * that returns Boolean. Variant 28 in accept is the exception: it selects a vehicle on a
 * VehicleSpinnerHelper. Apart from that case, the listed variant numbers run exactly what the else
 * branch runs.
 */
package pl.taltaza.motolog.app.ui.common

import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Adapts a wrapped function to the Rx consumer, function and predicate interfaces;
 * [variant] selects which wrapped target is expected.
 */
@Suppress("UNCHECKED_CAST")
class ForwardingCallback(val target: Any, val variant: Int) : W4.e<Any>, W4.l_2<Any, Any?>, W4.m_2<Any> {
    /**
     * The function's return value is dropped. A target of the wrong shape fails with
     * ClassCastException when it is called, because the generic cast itself is unchecked.
     */
    override fun accept(t: Any) {
        when (this.variant) {
            0 -> (this.target as (Any) -> Any?).invoke(t)
            1 -> (this.target as (Any) -> Any?).invoke(t)
            2 -> (this.target as (Any) -> Any?).invoke(t)
            3 -> (this.target as (Any) -> Any?).invoke(t)
            4 -> (this.target as (Any) -> Any?).invoke(t)
            5 -> (this.target as (Any) -> Any?).invoke(t)
            6 -> (this.target as (Any) -> Any?).invoke(t)
            7 -> (this.target as (Any) -> Any?).invoke(t)
            8 -> (this.target as (Any) -> Any?).invoke(t)
            9 -> (this.target as (Any) -> Any?).invoke(t)
            13 -> (this.target as (Any) -> Any?).invoke(t)
            14 -> (this.target as (Any) -> Any?).invoke(t)
            15 -> (this.target as (Any) -> Any?).invoke(t)
            18 -> (this.target as (Any) -> Any?).invoke(t)
            19 -> (this.target as (Any) -> Any?).invoke(t)
            20 -> (this.target as (Any) -> Any?).invoke(t)
            21 -> (this.target as (Any) -> Any?).invoke(t)
            // This is the only branch that depends on the value's type: the value must be a
            // Vehicle and the target a VehicleSpinnerHelper.
            28 -> {
                val p = t as Vehicle
                val helper = this.target as VehicleSpinnerHelper
                p.id
                helper.onVehicleSelected(p)
            }
            else -> (this.target as (Any) -> Any?).invoke(t)
        }
    }

    /**
     * Returns whatever the wrapped function returns, null included.
     */
    override fun apply(t: Any): Any? {
        return when (this.variant) {
            10 -> (this.target as (Any) -> Any?).invoke(t)
            11 -> (this.target as (Any) -> Any?).invoke(t)
            12 -> (this.target as (Any) -> Any?).invoke(t)
            16 -> (this.target as (Any) -> Any?).invoke(t)
            17 -> (this.target as (Any) -> Any?).invoke(t)
            22 -> (this.target as (Any) -> Any?).invoke(t)
            23 -> (this.target as (Any) -> Any?).invoke(t)
            24 -> (this.target as (Any) -> Any?).invoke(t)
            else -> (this.target as (Any) -> Any?).invoke(t)
        }
    }

    /**
     * The cast is unchecked, so a target that returns something other than a Boolean fails only
     * when the result is used as Boolean.
     */
    override fun test(t: Any): Boolean {
        return when (this.variant) {
            26 -> (this.target as (Any) -> Boolean).invoke(t)
            else -> (this.target as (Any) -> Boolean).invoke(t)
        }
    }
}
