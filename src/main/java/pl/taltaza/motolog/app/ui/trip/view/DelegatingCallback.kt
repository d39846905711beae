/*
 * One object serves as the accept, apply, test and item-click callback around an untyped target.
 * For each override, kind picks the type that target is cast to before it is invoked. The kinds
 * listed in accept and apply never overlap. Unlisted kinds fall to TripAutoModeListEventHandler in
 * accept and to DispatchLambda in apply. A kind that does not match the target's real type fails
 * with ClassCastException when the callback runs, not when it is built.
 */
package pl.taltaza.motolog.app.ui.trip.view

import autotrip.VehicleTripItem
import app.ui.listactions.ItemClickListener
import app.ui.listactions.SelectableItem
import app.fuel2.MultiActionFunction
import pl.taltaza.motolog.app.ui.common.ViewBindingFactory
import pl.taltaza.motolog.app.ui.tripautomode.list.TripAutoModeListEventHandler
import pl.taltaza.motolog.app.ui.tripautomode.list.TripAutoModeListFragment
import tripreport.DispatchLambda

/**
 * Adapts a lambda target to the callback interfaces; [kind] selects the target's type.
 */
class DelegatingCallback(
    val target: Any,
    val kind: Int
) : W4.e<Any>, W4.l_2<Any, Any>, W4.m_2<Any>, ItemClickListener {

    override fun accept(value: Any) {
        // Kinds 10 and 11 are how CombiningFunction reaches TripLocationUpdater, and kind 9 is how
        // PauseLocationUpdater reaches MultiActionFunction. The value is passed through unchanged.
        when (kind) {
            0 -> (target as TripViewDispatcher).invoke(value)
            1 -> (target as TripPresenterAction).invoke(value)
            6 -> (target as TripPresenterAction).invoke(value)
            9 -> (target as MultiActionFunction).invoke(value)
            10 -> (target as TripLocationUpdater).invoke(value)
            11 -> (target as TripLocationUpdater).invoke(value)
            16 -> (target as TripPresenterAction).invoke(value)
            17 -> (target as TripPresenterAction).invoke(value)
            18 -> (target as TripPresenterAction).invoke(value)
            22 -> (target as DispatchLambda).invoke(value)
            23 -> (target as TripViewDispatcher).invoke(value)
            25 -> (target as TripAutoModeListEventHandler).invoke(value)
            26 -> (target as TripAutoModeListEventHandler).invoke(value)
            27 -> (target as ViewHolderFactory).invoke(value)
            else -> (target as TripAutoModeListEventHandler).invoke(value)
        }
    }

    /**
     * Returns whatever the target's invoke yields for the value, with no conversion.
     */
    override fun apply(value: Any): Any {
        return when (kind) {
            2 -> (target as DispatchLambda).invoke(value)
            3 -> (target as TripPresenterAction).invoke(value)
            4 -> (target as ViewBindingFactory).invoke(value)
            5 -> (target as TripPresenterAction).invoke(value)
            7 -> (target as DispatchLambda).invoke(value)
            8 -> (target as ViewBindingFactory).invoke(value)
            12 -> (target as ViewBindingFactory).invoke(value)
            13 -> (target as TripViewDispatcher).invoke(value)
            15 -> (target as TripPresenterAction).invoke(value)
            19 -> (target as TripPresenterAction).invoke(value)
            20 -> (target as TripPresenterAction).invoke(value)
            else -> (target as DispatchLambda).invoke(value)
        }
    }

    /**
     * The item is cast to VehicleTripItem and asserted non-null, so a null item throws
     * NullPointerException. The target must be a TripAutoModeListFragment whatever kind is.
     */
    override fun onItemClick(item: SelectableItem?) {
        val tripItem = item as VehicleTripItem?
        (target as TripAutoModeListFragment).listViewModel().itemClicks.d(tripItem!!)
    }

    /**
     * Both branches cast the target's result to Boolean, so a target that returns anything else
     * throws ClassCastException.
     */
    override fun test(value: Any): Boolean {
        return if (kind == 14) {
            (target as ViewBindingFactory).invoke(value) as Boolean
        } else {
            (target as ViewBindingFactory).invoke(value) as Boolean
        }
    }
}
