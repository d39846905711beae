/*
 * Builds per-vehicle statistic streams from fills, bills, trips, unit data and display settings,
 * and pushes their results into BehaviorRelays for consumers. Until start runs, the relays hold
 * only their empty-list defaults. After that, the pipelines are rebuilt whenever the display
 * settings elements or the current vehicle change. observeCalculatedStats and
 * observeCostsForDisplay produce inner streams, and observeStatItems combines them with settings
 * and unit data through StatsCombiner.
 */
package app.stats

import android.content.Context
import app.bill3.BillDetailMapper as BillDetailProvider
import com.jakewharton.rxrelay2.BehaviorRelay
import app.fuel.PreferenceStore as RxPreferences
import app.finance.FinanceSummaryBuilder as CostsForDisplayProvider
import data.DataHolder
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.rxkotlin.Flowables
import pl.taltaza.motolog.app.ui.common.CurrencyFormatCache as CurrencyFormatProvider
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.dal.fill.FillRepository
import app.ui.settings.DisplaySettingsType as PreferenceScope
import app.report.trip.TripReportFactory as TripDetailProvider
import app.stats.VehiclePresenter as CurrentVehicleHolder
import javax.inject.Inject

/**
 * Combines fills, bills, trips and display settings of the current vehicle into statistics.
 * [start] subscribes to the vehicle preferences and the current vehicle and publishes the results to the relays.
 */
class VehicleStatsViewModel @Inject constructor(
    val rxPref: RxPreferences,
    val dataHolder: DataHolder,
    val fillRep: FillRepository,
    val billDetailProvider: BillDetailProvider,
    val tripDetailProvider: TripDetailProvider,
    val costsForDisplayProvider: CostsForDisplayProvider,
    val calculatedStatsProvider: CalculatedStatsProvider,
    val currencyFormatProvider: CurrencyFormatProvider,
    val currentVehicleHolder: CurrentVehicleHolder,
    val context: Context
) : BaseViewModel(), ViewModelLifecycle {

    /**
     * Each relay starts with an empty list, so a new subscriber receives a value immediately,
     * before any pipeline has emitted.
     */
    val fillsRelay: BehaviorRelay<Any> = BehaviorRelay.createDefault<Any>(emptyList<Any>())
    val billsRelay: BehaviorRelay<Any> = BehaviorRelay.createDefault<Any>(emptyList<Any>())
    val tripsRelay: BehaviorRelay<Any> = BehaviorRelay.createDefault<Any>(emptyList<Any>())
    val statsRelay: BehaviorRelay<Any> = BehaviorRelay.createDefault<Any>(emptyList<Any>())

    override fun start() {
        // switchMap disposes the previous inner streams on each new combination, so results for an
        // earlier vehicle cannot reach statsRelay after a switch. The settings value is discarded,
        // but its changes still trigger a rebuild, and distinctUntilChanged stops an unchanged
        // element list from doing so.
        Flowables.combineLatest(
            rxPref.getDisplaySettingsPref(PreferenceScope.VEHICLE).asObservable()
                .map { it.displaySettingsElems }
                .toFlowable(BackpressureStrategy.BUFFER)
                .distinctUntilChanged(),
            currentVehicleHolder.currentVehicle
        )
            .switchMap { (_, vehicle) ->
                observeStatItems(vehicle, observeCalculatedStats(vehicle), observeCostsForDisplay(vehicle))
            }
            .`as`(autoDispose())
            .subscribe { statsRelay.accept(it) }

        // Follows the same pattern but is keyed on currentVehicleChanges instead of
        // currentVehicle, and feeds only calculated stats into tripsRelay.
        Flowables.combineLatest(
            rxPref.getDisplaySettingsPref(PreferenceScope.VEHICLE).asObservable()
                .map { it.displaySettingsElems }
                .toFlowable(BackpressureStrategy.BUFFER)
                .distinctUntilChanged(),
            currentVehicleHolder.currentVehicleChanges
        )
            .switchMap { (_, vehicle) ->
                observeCalculatedStats(vehicle)
            }
            .`as`(autoDispose())
            .subscribe { tripsRelay.accept(it) }
    }

    override fun stop() {
    }

    /**
     * combineLatest emits nothing until fills, bills and trips have each emitted once.
     */
    fun observeCostsForDisplay(vehicle: Vehicle): Flowable<Any> {
        // Non-Fill items are dropped and null bills removed before combining.
        val fills = fillRep.observeTrips(vehicle.id, null)
            .map { it.filterIsInstance<Fill>() }
        val bills = billDetailProvider.observeBills(vehicle)
            .map { it.filterNotNull() }

        // Three sources plus StatsCombiner select its three-argument apply, whatever the mode
        // value.
        return Flowable.combineLatest(
            fills,
            bills,
            tripDetailProvider.observeVehicleTripReport(vehicle, null),
            StatsCombiner(this, vehicle, 0)
        )
    }

    fun observeCalculatedStats(vehicle: Vehicle): Flowable<Any> {
        // Each call opens its own fills subscription. The first pipeline in start therefore
        // subscribes to fills twice, here and in observeCostsForDisplay.
        val fills = fillRep.observeTrips(vehicle.id, null)
            .map { it.filterIsInstance<Fill>() }

        return Flowable.combineLatest(
            fills,
            dataHolder.observe(vehicle.isMileageInHours)
                .toFlowable(BackpressureStrategy.BUFFER),
            StatsCombiner(this, vehicle, 2))
    }

    fun observeStatItems(
        vehicle: Vehicle,
        tripStatsRxCalculator: Flowable<out Any>,
        fillSummaryRxGenerator: Flowable<out Any>
    ): Flowable<Any> {
        // This settings stream is neither mapped nor deduplicated, because StatsCombiner casts the
        // first value to DisplaySettings. With four sources, StatsCombiner's four-argument apply
        // runs, so these sources must stay in the order its casts expect.
        return Flowable.combineLatest(
            rxPref.getDisplaySettingsPref(PreferenceScope.VEHICLE).asObservable()
                .toFlowable(BackpressureStrategy.BUFFER),
            dataHolder.observe(vehicle.isMileageInHours)
                .toFlowable(BackpressureStrategy.BUFFER),
            tripStatsRxCalculator,
            fillSummaryRxGenerator,
            StatsCombiner(vehicle, this)
        )
    }
}
