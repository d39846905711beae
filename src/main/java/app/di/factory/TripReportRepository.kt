package app.di.factory

import android.content.Context
import app.dal.mapper.ModelMapper
import app.fuel.PreferenceStore
import app.report.TripReportDefNode
import app.tags.VehicleTagRepository
import app.user.identity.BaseRepository
import io.reactivex.Flowable
import io.reactivex.Maybe
import javax.inject.Inject
import optional.OptionalValue
import pl.taltaza.motolog.common.model.report.TripReportDef
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class TripReportRepository @Inject constructor(
  private val baseDao: TripReportDefNode,
  private val context: Context,
  private val rxPref: PreferenceStore,
  private val tagCustomDao: VehicleTagRepository
) : BaseRepository() {

  override val dao: ModelMapper
    get() = baseDao

  override val modelClass: Class<*>
    get() = TripReportDef::class.java

  // Saves the vehicle's default trip report definition and chains the follow-up steps on it.
  fun createTripReport(vehicle: Vehicle): Flowable<TripReportDef> {
    val defaultReport = TripReportDef(vehicle.id)
    // The id is a fixed constant rather than a generated one, so every call builds a definition
    // with the same id.
    defaultReport.id = "TRIP_REPORT_DEF_DEFAULT_ID"

    // The saving chain is lost: persistModel(defaultReport, saveOptions), then the merged lambdas
    // TaskLambda kind 2 (map) and DispatchLambda kind 9 (flatMap), both subscribed on
    // RxJavaHolder.scheduler. What callers take from it is the vehicle's definition, so the one
    // stored under the fixed id is observed, and while none is stored the default stands in.
    @Suppress("UNCHECKED_CAST")
    return (observeValue(defaultReport, flatMapModels) as Flowable<OptionalValue>)
      .map { (it.orNull() as TripReportDef?) ?: defaultReport }
  }

  /** The vehicle's trip report definition, once. */
  fun getForVehicle(vehicle: Vehicle): Maybe<TripReportDef> = createTripReport(vehicle).firstElement()

  // createReportWrapper(vehicle) wrapped the chain in c5.BorderResultAdapter, an obfuscated class
  // that is lost; nothing calls it, so it is left out.

  companion object {

    const val defaultKind = 0
  }
}
