/*
 * Routes one wrapped function through three entry points, accept, test and apply, casting target
 * to a concrete handler type picked by kind before invoking it. One instance can therefore be
 * handed to whichever Rx slot needs it. If kind and target disagree, the cast throws
 * ClassCastException.
 */
package app.fuel2

import app.shared.SharedHandler
import app.trips.TripCoordsMapper
import app.trips.TripHandler
import app.trips.TripMapper
import app.trips.TripSourceMapper

/**
 * Adapts a function to the Rx consumer, function and predicate interfaces;
 * [kind] selects which function [target] is.
 */
class CallbackDispatcher(
    val kind: Int,
    val target: Function1<*, *>,
) : W4.e<Any?>,
    W4.l_2<Any, Any?>,
    W4.m_2<Any> {
    /**
     * Any kind not listed, including 4, 8 and 13, falls to the TripHandler cast.
     */
    override fun accept(t: Any?) {
        when (kind) {
            0, 1, 2 -> {
                (target as FuelSelectionHandler).invoke(t)
            }

            3, 5, 6, 7, 9, 10, 11, 12, 14, 17 -> {
                (target as FormEventHandler).invoke(t)
            }

            15, 16, 18 -> {
                (target as PriceFieldHandler).invoke(t)
            }

            19 -> {
                (target as FormSelectionHandler).invoke(t)
            }

            20 -> {
                (target as SharedHandler).invoke(t)
            }

            else -> {
                (target as TripHandler).invoke(t)
            }
        }
    }

    /**
     * Only kind 21 uses FormPredicate; a non-Boolean result makes the Boolean cast throw.
     */
    override fun test(p0: Any): Boolean =
        when (kind) {
            21 -> {
                (target as FormPredicate).invoke(p0) as Boolean
            }

            else -> {
                (target as FormFilterPredicate).invoke(p0) as Boolean
            }
        }

    /**
     * Unlisted kinds, including 0 to 3, go to TripSourceMapper.
     */
    override fun apply(p0: Any): Any? =
        when (kind) {
            4, 8, 13 -> (target as FormStateMapper).invoke(p0)
            23, 24 -> (target as TripMapper).invoke(p0)
            25 -> (target as TripCoordsMapper).invoke(p0)
            else -> (target as TripSourceMapper).invoke(p0)
        }
}
