/*
 * Dispatches on a fixed integer kind to one of many jobs for a vehicle dashboard view model:
 * copying legacy location entries into the current repository, starting or stopping power and
 * movement monitoring, building per-vehicle Flowable streams, turning hour counts into list items,
 * and pushing values into the owner's processors. The input arrives as Any? and each branch casts
 * it to the type that branch expects, so input of the wrong type fails with ClassCastException.
 * Several stream branches first emit an empty list unless the owner's cached subject already holds
 * items for the same vehicle, then concatenate the live stream. Kind 10 feeds
 * torraTroPropsProcessor, which the stats stream of kind 6 waits on, and kind 6 creates a kind-17
 * instance to forward each combined stats list.
 */
package app.stats

import android.content.Intent
import app.base.BaseFunctionAdapter
import app.chart.ChartCombiner
import app.chart.ChartPairCombiner
import app.fuel.UnitFormatter
import app.gasstation.GasStationFunctionAdapter
import app.gasstation.GasStationMappers
import app.graph.GraphFunctionAdapter
import app.history.HistoryMappers
import app.location.LocationFunctionAdapter
import app.options.OptionMappers
import app.records.RecordMappers
import app.summary.SummaryCombiner
import app.trip.TripFunctionAdapter
import app.util.CombineFunctions
import com.google.android.gms.awareness.Awareness
import com.google.android.gms.awareness.fence.FenceUpdateRequest
import durdinapps.rxfirebase2.RxFirebaseDatabase
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import pl.taltaza.motolog.app.movement.OnVehicleMovementDetectedService
import pl.taltaza.motolog.app.power.PowerMonitoringService
import pl.taltaza.motolog.common.model.gasstation.LegacyVehicleTorraTro
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp
import pl.taltaza.motolog.common.model.gasstation.VehicleTorraTro
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * owner supplies every repository, monitor, subject and processor the branches use, and kind is
 * fixed for the life of an instance, so each instance always runs the same branch; kinds 0 to 17
 * have their own branches and any other value, such as 18 or -1, reaches the gas station branch at
 * the end.
 */
class VehicleRxFunction(private val owner: VehicleDashboardViewModel, private val kind: Int) :
        kotlin.jvm.functions.Function1<Any?, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: Any?): Any {
        return when (kind) {
            0 -> {
                // The first element of the Triple is ignored; the second holds entries that are
                // already migrated and the third the legacy entries.
                val (_, motoLocations, legacyMotoLocations) =
                    it as Triple<*, List<VehicleTorraTro>, List<LegacyVehicleTorraTro>>
                // contains on a List is a linear scan, so the filter makes about legacy × migrated
                // comparisons, for example 15 checks for 5 legacy and 3 migrated entries.
                val torraTroIds = motoLocations.map { location -> location.id }
                // Legacy locations that have no migrated counterpart yet are copied over
                val migrated = legacyMotoLocations
                    .filter { location -> !torraTroIds.contains(location.torraTro.id) }
                    .map { location ->
                        VehicleTorraTro(
                            location.vehicleId,
                            false,
                            location.torraTro.lat,
                            location.torraTro.lng,
                            location.torraTro.name,
                            location.torraTro.desc,
                            location.torraTro.gas
                        ).apply { id = location.torraTro.id }
                    }
                // Saved entries keep the legacy id, so a later pass finds them in torraTroIds
                // and skips them.
                owner.vehicleTorraTroRepo.saveAll(migrated).h()
                // This branch only has side effects, so it returns Unit.
                Unit
            }
            1 -> {
                // Only emptiness is tested; a value such as "x" or " " starts monitoring just as
                // any other non-empty string does.
                val value = it as String
                // An empty value stops power monitoring, anything else starts it
                if (value.length == 0) {
                    val powerMonitor = owner.powerMonitor
                    // Catching Exception broadly means any failure from unregisterReceiver is
                    // swallowed, so the service below is still stopped.
                    try {
                        powerMonitor.context.unregisterReceiver(powerMonitor.powerReceiver)
                    } catch (e: Exception) {
                        // the receiver may not be registered
                    }
                    // The service is stopped through the launcher's context, which need not be the
                    // same object as powerMonitor.context used for the receiver.
                    val context = powerMonitor.serviceHelper.launcher.context
                    context.stopService(Intent(context, PowerMonitoringService::class.java))
                } else {
                    owner.powerMonitor.serviceHelper.startService()
                }
                Unit
            }
            2 -> {
                // The Vehicle may be null; kinds 2, 3 and 4 then emit a single false instead of
                // mapped repository values, so their consumers must accept both shapes.
                val vehicle = (it as m4.a_2<*>).c() as Vehicle?
                if (vehicle != null) {
                    owner.fillRepo.observeAll(vehicle.id).map(MapperAdapter(StatsMappers(28), 0))
                } else {
                    Flowable.just(false)
                }
            }
            3 -> {
                val vehicle = (it as m4.a_2<*>).c() as Vehicle?
                if (vehicle != null) {
                    owner.reminderRepo.observeAll(vehicle.id).map(MapperAdapter(VehicleDataMappers(0), 1))
                } else {
                    Flowable.just(false)
                }
            }
            4 -> {
                val vehicle = (it as m4.a_2<*>).c() as Vehicle?
                if (vehicle != null) {
                    owner.tripRepo.observeAll(vehicle.id).map(FunctionAdapter(29, StatsMappers(27)))
                } else {
                    Flowable.just(false)
                }
            }
            5 -> {
                val value = it as String
                // An empty value stops movement detection, anything else starts it
                if (value.length == 0) {
                    val movementMonitor = owner.movementMonitor
                    // The stop signal is pushed before disposeSubscriptions runs, so anything
                    // still subscribed at that moment receives it.
                    movementMonitor.stopSignal.onNext(Any())
                    movementMonitor.disposeSubscriptions()
                    val context = movementMonitor.context
                    // Fences are removed by key, so these three strings must match the keys the
                    // fences were added under; updateFences runs asynchronously and is not
                    // awaited, so the receiver is unregistered and the service stopped before
                    // removal finishes.
                    Awareness.getFenceClient(context).updateFences(
                        FenceUpdateRequest.Builder()
                            .removeFence("IN_VEHICLE_FENCE_KEY")
                            .removeFence("ON_FOOT_FENCE_KEY")
                            .removeFence("STILL_FENCE_KEY")
                            .build()
                    )
                    try {
                        context.unregisterReceiver(movementMonitor.fenceReceiver)
                    } catch (e: Exception) {
                        // the receiver may not be registered
                    }
                    val serviceContext = movementMonitor.serviceHelper.launcher.context
                    // Same shutdown order as power monitoring: receiver first, then the service
                    // stopped through the launcher's context.
                    serviceContext.stopService(Intent(serviceContext, OnVehicleMovementDetectedService::class.java))
                } else {
                    owner.movementMonitor.serviceHelper.startService()
                }
                Unit
            }
            6 -> {
                val vehicle = (it as m4.a_2<*>).c() as Vehicle?
                if (vehicle != null) {
                    // An empty list goes first unless the cached items already belong to this vehicle
                    val head: Flowable<Any> = if (owner.fuelSubject.hasValue()) {
                        // If the cached list is empty or null, current is null, which never equals
                        // the non-null vehicle, so an empty list is emitted first; the comparison
                        // uses Vehicle equality, not identity.
                        val current = owner.fuelSubject.value?.firstOrNull()?.stats?.vehicle
                        if (current == vehicle) Flowable.empty() else Flowable.just(emptyList<Any>())
                    } else {
                        Flowable.just(emptyList<Any>())
                    }
                    val recordRepo = owner.recordRepo
                    val records = recordRepo.observeList(vehicle.id, null).map(FunctionAdapter(22, StatsMappers(24)))
                    val flags = recordRepo.observeAll(vehicle.id).map(FunctionAdapter(23, StatsMappers(25)))
                    // Records and the flag-derived stream from the same recordRepo are merged by
                    // VehicleStatsCombiner, and doOnNext hands every merged value to the kind-17
                    // instance before it travels on into the stats combination.
                    val combined = Flowable.combineLatest(
                        records,
                        flags.map(FunctionAdapter(25, VehicleStreamFactory(owner, vehicle, 2))),
                        VehicleStatsCombiner(owner, vehicle)
                    ).doOnNext(FunctionAdapter(26, VehicleRxFunction(owner, 17)))
                    // BUFFER keeps every unit change when downstream is slow, and
                    // distinctUntilChanged drops a unit equal to the previous one, so the same
                    // unit sent twice rebuilds nothing.
                    val mileageUnit = owner.observeMileageUnit(vehicle.isMileageInHours)
                        .toFlowable(BackpressureStrategy.BUFFER)
                        .distinctUntilChanged()
                    // combineLatest emits nothing until all four sources have emitted once. Stats
                    // therefore wait for torraTroPropsProcessor, which kind 10 feeds.
                    // distinctUntilChanged keeps repeated equal options or props from rebuilding
                    // the stats.
                    val stats = Flowable.combineLatest(
                        combined,
                        mileageUnit,
                        owner.statsOptions.distinctUntilChanged(),
                        owner.torraTroPropsProcessor.distinctUntilChanged(),
                        StatsCombiner(owner, 0)
                    )
                    // concat subscribes stats only after head completes; head is just or empty,
                    // both of which complete at once.
                    Flowable.concat(head, stats)
                } else {
                    // Unlike kinds 2 to 4, a null vehicle here yields an empty list rather than
                    // false.
                    Flowable.just(emptyList<Any>())
                }
            }
            7 -> {
                // This branch casts straight to Vehicle, so the input must be a non-null Vehicle.
                val vehicle = it as Vehicle
                val oneTimeFlags = owner.oneTimeFlags
                val userId = owner.appUserProvider.appUser.id
                // The user id is appended with no separator, so the one-time flag is tracked
                // separately for each user.
                val key = "ONE_TIME_REVENUE_TAG_POPULATE_PERFORMED_BY_USER_ID" + userId
                val performed = oneTimeFlags.rxPreferences.a(key, false).e
                val pending = d5.f(f5.x_2(performed), FunctionAdapter(27, StatsMappers(26)), 0)
                pending.a(FunctionAdapter(28, VehicleStreamFactory(owner, vehicle, 3)))
                // The chained result is not returned; the branch returns Unit.
                Unit
            }
            8 -> {
                val vehicle = it as Vehicle
                val records = owner.recordRepo.observeList(vehicle.id, null)
                    .map(MapperAdapter(VehicleDataMappers(1), 2))
                val mileageUnit = owner.observeMileageUnit(vehicle.isMileageInHours)
                    .toFlowable(BackpressureStrategy.BUFFER)
                // switchMap drops the inner stream built for the previous vehicle state each time
                // a new state arrives, so only the latest state feeds the combiner.
                val vehicleState = owner.vehicleStateRepo.observeVehicle(vehicle)
                    .switchMap(MapperAdapter(VehicleStreamFactory(owner, vehicle, 4), 3))
                // combineLatest emits only after records, mileage unit and vehicle state have each
                // emitted once; unlike kind 6 the unit is not deduplicated, so a repeated equal
                // unit re-runs the combiner.
                Flowable.combineLatest(records, mileageUnit, vehicleState, VehicleStatsCombiner(owner, vehicle))
            }
            9 -> {
                val vehicle = (it as m4.a_2<*>).c() as Vehicle?
                if (vehicle != null) {
                    // A null vehicle gives one empty list; otherwise events for vehicle.id pass
                    // through unmapped.
                    owner.eventRepo.observeList(vehicle.id, null)
                } else {
                    Flowable.just(emptyList<Any>())
                }
            }
            10 -> {
                val torraTroProps = it as List<TorraTroProp>
                // The props are published to the processor on every call, before the map is built,
                // which is what releases the waiting stats stream of kind 6.
                owner.torraTroPropsProcessor.onNext(torraTroProps)
                // toMap keeps the last pair for a repeated key, so props A and B that share id 1
                // give a map holding only B.
                torraTroProps.map { prop -> Pair(prop.id, prop) }.toMap()
            }
            11 -> {
                val vehicle = (it as m4.a_2<*>).c() as Vehicle?
                if (vehicle != null) {
                    // Same head rule as kind 6, but it compares the first cached item's vehicle
                    // directly.
                    val head: Flowable<Any> = if (owner.lastStatisticsSubject.hasValue()) {
                        val current = owner.lastStatisticsSubject.value?.firstOrNull()?.vehicle
                        if (current == vehicle) Flowable.empty() else Flowable.just(emptyList<Any>())
                    } else {
                        Flowable.just(emptyList<Any>())
                    }
                    val statistics = owner.lastStatisticsRepo.observe(vehicle)
                    Flowable.concat(head, c5.T_2(statistics, FunctionAdapter(19, StatsMappers(23)), 2))
                } else {
                    Flowable.just(emptyList<Any>())
                }
            }
            12 -> {
                val vehicle = (it as m4.a_2<*>).c() as Vehicle?
                if (vehicle != null) {
                    val head: Flowable<Any> = if (owner.summarySubject.hasValue()) {
                        val current = owner.summarySubject.value?.firstOrNull()?.vehicle
                        if (current == vehicle) Flowable.empty() else Flowable.just(emptyList<Any>())
                    } else {
                        Flowable.just(emptyList<Any>())
                    }
                    val summaryProvider = owner.summaryProvider
                    val entries = summaryProvider.entries.observeList(vehicle.id, null)
                    val vehicleId = vehicle.id
                    val details = summaryProvider.entryDetails.observeAll(vehicleId)
                        .map(BaseFunctionAdapter(EntryMappers(20), 28))
                    val fills = summaryProvider.fills.observeByVehicle(vehicleId)
                    val trips = summaryProvider.trips.observeAll(vehicleId)
                        .map(TripFunctionAdapter(RecordMappers(25), 4))
                    // Details, fills and trips are merged only once each has emitted at least
                    // once.
                    val vehicleData = Flowable.combineLatest(details, fills, trips, SummaryCombiner())
                    val locations = summaryProvider.locations.observeAllItems()
                        .map(LocationFunctionAdapter(OptionMappers(1), 20))
                        .distinctUntilChanged()
                    // The summary waits until entries, the merged vehicle data and locations have
                    // each emitted at least once.
                    val summary = Flowable.combineLatest(
                        entries,
                        vehicleData,
                        locations,
                        CombineFunctions(13, summaryProvider, vehicle, false)
                    )
                    Flowable.concat(head, c5.T_2(summary, FunctionAdapter(16, StatsMappers(20)), 2))
                } else {
                    Flowable.just(emptyList<Any>())
                }
            }
            13 -> {
                val vehicle = it as Vehicle
                owner.vehicleStateRepo.observeVehicle(vehicle)
                    .switchMap(FunctionAdapter(20, VehicleStreamFactory(owner, vehicle, 0)))
            }
            14 -> {
                val times = it as Int
                // The unit is fixed to "h", so both label and description describe the same hour
                // count, for example an input of 5 formatted with the "h" unit.
                val label = B6.d.B(UnitFormatter.formatValue(times), UnitFormatter.unitLabel(owner.context, "h"))
                val description = UnitFormatter.formatWithUnit(owner.context, times, "h")
                HoursLabelItem(times, "h", label, description)
            }
            15 -> {
                val times = it as Int
                // Same fixed "h" unit as kind 14, but only one formatted text is built.
                val text = UnitFormatter.formatQuantity(owner.context, times, "h")
                HoursItem("h", times, text)
            }
            16 -> {
                val vehicle = (it as m4.a_2<*>).c() as Vehicle?
                if (vehicle != null) {
                    val chartSubject = owner.chartSubject
                    val head: Flowable<Any> = if (chartSubject.hasValue()) {
                        val current = chartSubject.value?.firstOrNull()?.vehicle
                        if (current == vehicle) Flowable.empty() else Flowable.just(emptyList<Any>())
                    } else {
                        Flowable.just(emptyList<Any>())
                    }
                    val chartProvider = owner.chartProvider
                    // The recent items are skipped when the cached items already belong to this vehicle
                    val recent: Flowable<Any> =
                        if (chartSubject.hasValue() && chartSubject.value?.firstOrNull()?.vehicle == vehicle) {
                            Flowable.empty()
                        } else {
                            val recentItems = chartProvider.observeRecent(vehicle, 10)
                            c5.D_2(c5.T_2(recentItems, FunctionAdapter(17, StatsMappers(21)), 2)).s()
                        }
                    // replay(1).refCount lets the two combinations below share one subscription to
                    // the chart source and replays its last value to the second subscriber; the
                    // source is released once both unsubscribe.
                    val shared = chartProvider.observe(vehicle, null).replay(1).refCount()
                    val mapped = shared.map(GraphFunctionAdapter(HistoryMappers(8), 29))
                    val optionsRepo = chartProvider.optionsRepo
                    val first = Flowable.combineLatest(
                        mapped,
                        optionsRepo.observeFor(vehicle.id),
                        ChartCombiner(chartProvider, vehicle, 2)
                    )
                    // Built the same way as first, but with combiner variant 3.
                    val second = Flowable.combineLatest(
                        mapped,
                        optionsRepo.observeFor(vehicle.id),
                        ChartCombiner(chartProvider, vehicle, 3)
                    )
                    // startWith gives second an immediate empty list, so combined can emit as soon
                    // as first emits, without waiting for second.
                    val combined = Flowable.combineLatest(
                        first,
                        second.startWith(emptyList<Any>()),
                        ChartPairCombiner()
                    )
                    // concat subscribes the live charts only after recent completes, so a recent
                    // stream that never completes would hold back every live chart.
                    Flowable.concat(head, recent, c5.T_2(combined, FunctionAdapter(18, StatsMappers(22)), 2))
                } else {
                    Flowable.just(emptyList<Any>())
                }
            }
            17 -> {
                // The cast to List<Nothing> is unchecked, so element types are not verified before
                // the list reaches statsListProcessor.
                owner.statsListProcessor.onNext(it as List<Nothing>)
                Unit
            }
            else -> {
                val vehicle = it as Vehicle
                val gasStationRepo = owner.gasStationRepo
                val vehicleId = vehicle.id
                // The path is vehicle_gas_station/<vehicle id>, and observeSingleValueEvent reads
                // it once instead of listening for later changes.
                val reference = gasStationRepo.firebaseDatabaseLazy.get()
                    .getReference("vehicle_gas_station")
                    .child(vehicleId)
                val gasStations = RxFirebaseDatabase.observeSingleValueEvent(reference)
                    .n(r5.a_2.c)
                    .m(GasStationFunctionAdapter(0, GasStationMappers(vehicleId, 0)))
                d5.j_2(gasStations, FunctionAdapter(21, VehicleStreamFactory(owner, vehicle, 1)), 0)
            }
        }
    }
}
