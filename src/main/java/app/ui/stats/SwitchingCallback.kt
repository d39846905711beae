/*
 * Routes one callback object to one of many targets by an integer kind. The constructor stores the
 * target and the kind. Each call casts the target to the type that kind expects and forwards the
 * value. accept runs the target only for its effect, while apply returns the target's result cast
 * to the expected type. If the target and kind don't match, the call throws ClassCastException.
 */
package app.ui.stats

import app.callbacks2.TaskLambda
import app.fuel2.CompositeLambda
import app.fuel2.MultiActionFunction
import app.lambda.ActionLambda
import app.ui.gasstation.VehicleAliasUpdater
import app.gasstation.LocationSaveAction
import app.gasstation.SwitchFunction
import app.auth3.ActionDispatcher
import app.stats2.TripFilterUpdate
import app.messagecard.MessageCardMapper
import pl.taltaza.motolog.app.ui.overview.dashboard.tripfilter.TripDistanceFilterFragment
import pl.taltaza.motolog.app.ui.overview.dashboard.tripfilter.TripTypeFilterFragment
import pl.taltaza.motolog.app.ui.overview.dashboard.tripfilter.TripSortFilterFragment
import pl.taltaza.motolog.app.config.MessageCardWithStatus

class SwitchingCallback(
    val target: Any,
    val kind: Int,
) : W4.e<Any>, W4.l_2<Any, Any> {
    /**
     * Any kind not listed falls through to the last branch, which needs a TripSortFilterFragment
     * as the target.
     */
    override fun accept(value: Any) {
        when (kind) {
            6 -> (target as DashboardStateObserver).invoke(value)
            24 -> (target as TripFilterUpdate).invoke(value)
            12 -> (target as LocationSaveAction).invoke(value)
            8 -> (target as DashboardTextUpdater).invoke(value)
            2 -> (target as StatGroupChangeHandler).invoke(value)
            1 -> (target as StatGroupChangeHandler).invoke(value)
            5 -> (target as DashboardStateObserver).invoke(value)
            0 -> (target as StatsCallback).invoke(value)
            4 -> (target as StatsCallback).invoke(value)
            3 -> (target as StatGroupChangeHandler).invoke(value)
            7 -> (target as DashboardTextUpdater).invoke(value)
            13 -> (target as TaskLambda).invoke(value)
            15 -> (target as TaskLambda).invoke(value)
            10 -> (target as ActionLambda).invoke(value)
            11 -> (target as VehicleAliasUpdater).invoke(value)
            // These kinds ignore the value and finish the fragment's host activity; if the
            // fragment is detached it has no activity, and nothing happens.
            19 -> (target as TripDistanceFilterFragment).activity?.finish()
            21 -> (target as TripTypeFilterFragment).activity?.finish()
            25 -> (target as TripFilterUpdate).invoke(value)
            14 -> (target as MultiActionFunction).invoke(value)
            17 -> (target as CompositeLambda).invoke(value)
            18 -> (target as CompositeLambda).invoke(value)
            16 -> (target as SwitchFunction).invoke(value)
            else -> (target as TripSortFilterFragment).activity?.finish()
        }
    }

    /**
     * Each cast checks the result's type here, so a target returning something else throws at this
     * call.
     */
    override fun apply(value: Any): Any = when (kind) {
        28 -> {
            (target as ActionDispatcher).invoke(value) as MessageCardWithStatus
        }

        // Generics are erased at run time, so the List<*> cast checks only that a list came back,
        // not the type of its elements.
        20 -> (target as SwitchFunction).invoke(value) as List<*>
        22 -> (target as SwitchFunction).invoke(value) as List<*>
        23 -> (target as SwitchFunction).invoke(value) as List<*>
        9 -> {
            (target as ActionDispatcher).invoke(value) as Boolean
        }

        27 -> (target as SwitchFunction).invoke(value) as List<*>

        else -> {
            (target as MessageCardMapper).invoke(value) as List<*>
        }
    }
}
