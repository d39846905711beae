/*
 * Serves as the combiner that VehicleStatsViewModel passes to Flowable.combineLatest, with one
 * apply per source count. Each apply casts its untyped arguments, so the sources must come in the
 * order the casts expect or a ClassCastException is thrown. The two-source form yields calculated
 * stats and the three-source form yields cost summaries. The four-source form yields one stat item
 * per display settings element.
 */
package app.stats

import app.bill3.BillDetail
import app.trip2.TripDet
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4
import app.stats.StatCardFactories as VehicleDisplaySettingsElemDef
import app.stats.StatUnits as DataSnapshot
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettings
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Combines the latest values of the vehicle data streams built by [VehicleStatsViewModel] into statistics.
 */
@Suppress("UNCHECKED_CAST")
class StatsCombiner(
    val owner: VehicleStatsViewModel,
    val vehicle: Vehicle,
    val mode: Int
) : Function4<Any, Any, Any, Any, Any>,
    BiFunction<Any, Any, Any>,
    Function3<Any, Any, Any, Any> {

    constructor(vehicle: Vehicle, owner: VehicleStatsViewModel) : this(owner, vehicle, 3)

    override fun apply(t1: Any, t2: Any): Any {
        // Both branches make the same call, so the result here is the same for every mode.
        return when (mode) {
            1 -> owner.calculatedStatsProvider.calculate(vehicle, t1 as List<Fill>, t2 as DataSnapshot)
            else -> owner.calculatedStatsProvider.calculate(vehicle, t1 as List<Fill>, t2 as DataSnapshot)
        }
    }

    override fun apply(t1: Any, t2: Any, t3: Any, t4: Any): Any {
        return (t1 as DisplaySettings).displaySettingsElems.map { displaySettingsElem ->
            val definition = displaySettingsElem.definition as VehicleDisplaySettingsElemDef

            // t3 receives the calculated stats stream and t4 the cost summaries, matching the
            // source order in observeStatItems. The output list keeps the order of
            // displaySettingsElems.
            definition.simpleStatItemProvider(
                displaySettingsElem, t3 as List<*>, t2 as DataSnapshot,
                vehicle, t4 as List<*>, owner.currencyFormatProvider, owner.context, owner.rxPref
            )
        }
    }

    override fun apply(t1: Any, t2: Any, t3: Any): Any {
        // The sources arrive as fills, bills and trips, in the order observeCostsForDisplay passes
        // them.
        return owner.costsForDisplayProvider.buildSummaries(
            owner.context, vehicle, t1 as List<Fill>, t2 as List<BillDetail>, t3 as List<TripDet>, null, null
        )
    }
}
