/*
 * Builds per-vehicle statistics streams for the owner view model and publishes their results, with
 * selector choosing the step. Selector 0 builds one combined stream for a list of vehicles, and 2
 * builds one for an optional single vehicle. Selector 1 publishes into fleetStats and any other
 * value into selectedStats, each alongside an unfiltered copy.
 */
package app.stats

import Q4.BackpressureStrategy
import Q4.Flowable
import app.vehicle.stats.VehicleStatsSnapshot
import optional.OptionalValue
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Builds and publishes the vehicle statistics of [owner]; [selector] picks which of the bundled functions runs.
 */
class VehicleFunction(
    val owner: VehicleStatsViewModel,
    val selector: Int,
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (selector) {
            0 -> {
                // The unchecked cast only checks that p1 is a Pair; the flag is handed on to each
                // result mapper.
                val (isRefresh, vehicles) = p1 as Pair<Boolean, List<Vehicle>>
                // Each vehicle's stream is wired with the fleet mappers, flag 1, through
                // dispatcher selectors 10 and 11.
                val stackedZipResults = vehicles.map { vehicle ->
                    owner.statsFlowable(vehicle, owner.statsInputs(vehicle), owner.statsSummary(vehicle))
                        .H(CallbackDispatcher(VehicleStatsSwitchMapper(owner, vehicle, 1), 10))
                        .A(CallbackDispatcher(VehicleStatsResultMapper(vehicle, isRefresh, 1), 11))
                }
                return Flowable.r(stackedZipResults, CallbackDispatcher(StatsMapper(20), 12))
            }
            1 -> {
                // Each snapshot keeps its vehicle and summary and loses only its hidden items; the
                // filtered list is published before the unfiltered one.
                val list = p1 as List<VehicleStatsSnapshot>
                // Only the visible items are published to the filtered stream
                owner.fleetStats.d(list.map { snapshot ->
                    VehicleStatsSnapshot(snapshot.vehicle, snapshot.items.filter { it.definition.isVisible }, snapshot.summary)
                })
                owner.fleetStatsUnfiltered.d(list)
                return Unit
            }
            2 -> {
                val (isRefresh, vehicleOptional) = p1 as Pair<Boolean, OptionalValue<Vehicle>>
                val vehicle = vehicleOptional.valueOrNull()
                return if (vehicle != null) {
                    // Skip the placeholder stats when the current stats already belong to this vehicle
                    val alreadyShown = owner.selectedStats.K() &&
                        (owner.selectedStats.J() as List<VehicleStatsSnapshot>?)?.firstOrNull()?.vehicle == vehicle
                    val initialStats = if (alreadyShown) {
                        c5.G_2.b
                    } else {
                        val empty = emptyList<Nothing>()
                        // The placeholder combines an empty list with the repository's stats for
                        // the vehicle's isMileageInHours setting, buffering every emission, and
                        // uses a summary built from empty cost lists.
                        val inputs = Flowable.combineLatest(
                            Flowable.just(empty),
                            (owner.statsRepository as StatsDataRepository).observeStats(vehicle.isMileageInHours)
                                .toFlowable(BackpressureStrategy.BUFFER),
                            VehicleStatsCombiner(owner, vehicle, 1)
                        )
                        c5.D_2(
                            owner.statsFlowable(
                                vehicle,
                                inputs,
                                Flowable.just(owner.costsProvider.buildStats(owner.context, vehicle, empty, empty, empty, null, null))
                            )
                        ).s()
                    }
                    // The placeholder or skip value and the real stream both go to Flowable.s, and
                    // the result passes through the single-vehicle mappers, flag 0, via selectors
                    // 8 and 9.
                    Flowable.s(initialStats, owner.statsFlowable(vehicle, owner.statsInputs(vehicle), owner.statsSummary(vehicle)))
                        .H(CallbackDispatcher(VehicleStatsSwitchMapper(owner, vehicle, 0), 8))
                        .A(CallbackDispatcher(VehicleStatsResultMapper(vehicle, isRefresh, 0), 9))
                } else {
                    // An empty optional gives a stream of one empty list instead.
                    Flowable.just(emptyList<Nothing>())
                }
            }
            else -> {
                // Any selector other than 0, 1 or 2 lands here.
                val list = p1 as List<VehicleStatsSnapshot>
                // Only the visible items are published to the filtered stream
                owner.selectedStats.d(list.map { snapshot ->
                    VehicleStatsSnapshot(snapshot.vehicle, snapshot.items.filter { it.definition.isVisible }, snapshot.summary)
                })
                owner.selectedStatsUnfiltered.d(list)
                return Unit
            }
        }
    }
}
