/*
 * Builds the vehicle overview lists published through vehicleStream and supplies companion helpers
 * that put together per-vehicle flowables from fills, bills, trips and mileage. startWork starts
 * two pipelines, one for the vehicle list and one for the current vehicle. Both write to the same
 * processor, so it holds whichever result arrived last. The companion functions take the holder as
 * an argument so that the combiners receive it along with the vehicle, and as companion members
 * they can read its private repositories. stopWork has an empty body.
 */
package pl.taltaza.motolog.app.bl

import android.content.Context
import combiners.BillDetailCombiner
import preferences.PreferenceGroup
import holders.BillMapper
import holders.CalculatedStatsProvider
import holders.CostCombiner
import holders.CurrentVehicleDetails
import holders.DataHolder
import holders.FillMapper
import holders.MileageFillMapper
import holders.VehicleAllCombiner
import holders.VehicleDetHolder
import holders.VehicleListDetails
import holders.VehicleListMapper
import holders.VehicleMapper
import storage.FillRepositoryImpl
import prefs.RxPreferences
import repository.FillRepository
import nb.BehaviorProcessor
import oa.BackpressureStrategy
import oa.Flowable
import ob.Flowables
import pl.taltaza.motolog.app.ui.common.CurrencyFormatProvider
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import bills.BillDetailProvider
import trips.TripDetailProvider
import costs.CostsForDisplayProvider
import javax.inject.Inject

class VehicleDetHolderImpl @Inject constructor(
        private val rxPref: RxPreferences,
        private val dataHolder: DataHolder,
        private val fillRep: FillRepository,
        private val billDetailProvider: BillDetailProvider,
        private val tripDetailProvider: TripDetailProvider,
        private val costsForDisplayProvider: CostsForDisplayProvider,
        private val calculatedStatsProvider: CalculatedStatsProvider,
        private val currencyFormatProvider: CurrencyFormatProvider,
        private val currentVehicleHolder: CurrentVehicleHolder,
        private val context: Context
) : Holder(), VehicleDetHolder {

  /**
   * Each processor starts with an empty list, so subscribers get a value before any data has
   * loaded.
   */
  private val vehicleStream = BehaviorProcessor.createDefault(emptyList<VehicleOverview>())
  private val costStream = BehaviorProcessor.createDefault(emptyList<CostOverview>())
  private val statStream = BehaviorProcessor.createDefault(emptyList<CalculatedStatDet>())
  private val tripStream = BehaviorProcessor.createDefault(emptyList<TripOverview>())

  override fun startWork() {
    // Pairs the vehicle preferences, mapped by VehicleListMapper, with the current vehicle list.
    // VehicleListDetails receives this holder and turns each pair into the emitted list.
    Flowables.combineLatest(
            rxPref.of(PreferenceGroup.VEHICLE).asObservable()
                    .H(VehicleListMapper)
                    .toFlowable(BackpressureStrategy.BUFFER).s(),
            currentVehicleHolder.vehicleList
    ).R(
            VehicleListDetails(this)
    ).f(scope()).b {
      vehicleStream.onNext(it)
    }


    Flowables.combineLatest(
            rxPref.of(PreferenceGroup.VEHICLE).asObservable()
                    .H(VehicleMapper)
                    .toFlowable(BackpressureStrategy.BUFFER).s(),
            currentVehicleHolder.vehicle
    ).R(
            CurrentVehicleDetails(this)
    ).f(scope()).b {
      // The single current-vehicle result is wrapped in a one-element list, which replaces any
      // full list emitted earlier by the first pipeline.
      vehicleStream.onNext(listOf(it))
    }
  }

  override fun stopWork() {
  }

  companion object {
    /**
     * Joins the fills mapped by FillMapper, the bills mapped by BillMapper and the vehicle's trips
     * through BillDetailCombiner. fillRep must be a FillRepositoryImpl, or the cast throws.
     */
    fun combineFillAndBills(instance: VehicleDetHolderImpl, vehicle: Vehicle): Flowable<*> {
      return Flowable.combineLatest(
              (instance.fillRep as FillRepositoryImpl).all(vehicle.id, null).F(FillMapper),
              instance.billDetailProvider.all(vehicle).K(BillMapper),
              instance.tripDetailProvider.getTrips(vehicle, null),
              BillDetailCombiner(instance, vehicle)
      )
    }

    /**
     * Pairs the fills mapped by MileageFillMapper with the mileage stream selected by the
     * vehicle's isMileageInHours flag, and CostCombiner builds each result. The data holder must
     * be a DataHolderImpl.
     */
    fun combineFillAndMileage(instance: VehicleDetHolderImpl, vehicle: Vehicle): Flowable<*> {
      return Flowable.combineLatest(
              (instance.fillRep as FillRepositoryImpl).all(vehicle.id, null).F(MileageFillMapper),
              (instance.dataHolder as DataHolderImpl).mileageStream(vehicle.isMileageInHours).toFlowable(BackpressureStrategy.BUFFER),
              CostCombiner(instance, vehicle)
      )
    }

    /**
     * Top-level join of the vehicle preferences, the mileage stream and the flowables from
     * combineFillAndBills and combineFillAndMileage. It emits nothing until all four have emitted,
     * then emits again whenever any of them changes.
     */
    fun combineAllVehicleData(
            instance: VehicleDetHolderImpl,
            vehicle: Vehicle,
            fillWithBillsFlowable: Flowable<*>,
            fillWithMileageFlowable: Flowable<*>
    ): Flowable<*> {
      return Flowable.combineLatest(
              instance.rxPref.of(PreferenceGroup.VEHICLE).asObservable().toFlowable(BackpressureStrategy.BUFFER),
              (instance.dataHolder as DataHolderImpl).mileageStream(vehicle.isMileageInHours).toFlowable(BackpressureStrategy.BUFFER),
              fillWithBillsFlowable,
              fillWithMileageFlowable,
              VehicleAllCombiner(instance, vehicle)
      )
    }
  }
}
