package app.ralveria

import android.content.Context
import app.dal.fill.FillRepository
import app.fuel.PreferenceStore
import app.stats.StatUnits
import app.stats.fillRecords
import app.ui.settings.DisplaySettingsType
import data.DataHolder
import io.reactivex.BackpressureStrategy
import io.reactivex.functions.Function3
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettings
import app.stats.FuelStatistics
import app.stats.LifecycleCallbacks
import app.stats.VehiclePresenter
import io.reactivex.Flowable
import javax.inject.Inject
import pl.taltaza.motolog.common.model.fill.Fill

/**
 * The holder of the fill details the timeline and the fill list show (their fillDetHolder): the
 * fill-ups of the current vehicle, each with its vehicle.
 */
class FillDetHolder @Inject constructor(
    currentVehicleHolder: VehiclePresenter,
    fillRepository: FillRepository,
    fillDetMapper: FillDetMapper,
    dataHolder: DataHolder,
    rxPref: PreferenceStore,
    context: Context
) : LifecycleCallbacks, FillDetailsHolder {

    override val fillDetailsStream: Flowable<List<FillDetail>> = currentVehicleHolder.vehicleIdStream.switchMap { vehicle ->
        fillRepository.observeItems(vehicle.id).map { fills ->
            // the consumption between full fills, computed over the fills newest (highest mileage) first.
            val statistics = FuelStatistics(vehicle, fills.sortedWith(compareByDescending<Fill> { it.mileage }.thenByDescending { it.date }))
            fills.map { FillDetail(it, vehicle, 0.0, statistics.summariesByVehicle[it.id]?.values?.firstOrNull()?.averageConsumption ?: 0.0) }
        }
    }

    // Their figures by FillDetMapper in the units of the units preferences, again whenever a unit or the fill display
    // settings change.
    override val fillDetRecordsStream: Flowable<List<FillDetRecord>> = currentVehicleHolder.vehicleIdStream.switchMap { vehicle ->
        Flowable.combineLatest(fillRepository.observeItems(vehicle.id), dataHolder.observe(false).toFlowable(BackpressureStrategy.LATEST),
            rxPref.getDisplaySettingsPref(DisplaySettingsType.FILL).asObservable().toFlowable(BackpressureStrategy.LATEST),
            Function3<List<Fill>, StatUnits, DisplaySettings, List<FillDetRecord>> { fills, units, settings ->
                fillRecords(settings, fillDetMapper.buildFillDets(vehicle, fills, fills, units), context)
            })
    }

    override fun onEnterBackground() {
    }
}
