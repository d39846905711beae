package app.di.factory

import Y4.RxJavaHolder
import android.content.Context
import app.callbacks2.DispatchLambda
import app.callbacks2.TaskLambda
import app.dal.mapper.ModelMapper
import app.fuel.PreferenceStore
import app.permission.TaskCallback
import app.report.TripReportDefNode
import app.tags.VehicleTagRepository
import app.user.identity.BaseRepository
import c5.BorderResultAdapter
import c5.ResultSource
import javax.inject.Inject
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
  fun createTripReport(vehicle: Vehicle): ResultSource {
    val defaultReport = TripReportDef(vehicle.id)
    // The id is a fixed constant rather than a generated one, so every call builds a definition
    // with the same id.
    defaultReport.id = "TRIP_REPORT_DEF_DEFAULT_ID"

    // The map and flatMap steps run only after persistModel emits a result; both stages are
    // subscribed on RxJavaHolder.scheduler.
    return persistModel(defaultReport, saveOptions)
      .map(TaskCallback(TaskLambda(this, vehicle, defaultReport, 2), 12))
      .subscribeOn(RxJavaHolder.scheduler)
      .flatMap(TaskCallback(DispatchLambda(9, this, vehicle), 13))
      .subscribeOn(RxJavaHolder.scheduler)
  }

  /**
   * Each call builds a new chain through createTripReport and wraps it.
   */
  fun createReportWrapper(vehicle: Vehicle): BorderResultAdapter {
    val resultSource = createTripReport(vehicle)
    return BorderResultAdapter(resultSource)
  }

  companion object {

    const val defaultKind = 0
  }
}
