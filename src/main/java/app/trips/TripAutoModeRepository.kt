package app.trips

import app.dispatch.DispatchFunction
import app.dal.mapper.ModelMapper
import app.storage.BaseDao
import app.user.identity.BaseRepository
import javax.inject.Inject
import pl.taltaza.motolog.common.model.tripautomode.TripAutoMode

class TripAutoModeRepository @Inject constructor(
  @JvmField val baseDao: BaseDao,
  @JvmField val installationId: String
) : BaseRepository() {
  companion object {
    @JvmField
    val NAME_ORDER = DispatchFunction(7)

    @JvmField
    val ID_ORDER = DispatchFunction(8)
  }

  /** Keeps the modes of this installation and those with no installation id. */
  @JvmField
  val vehicleAdapter = { input: Any? ->
    (input as List<TripAutoMode>).filter {
      val id = it.installationId
      !(id != null && id.length != 0 && id != installationId)
    }
  }

  @JvmField
  val itemOrder = DispatchFunction(6)

  override val dao: ModelMapper
    get() = baseDao

  override val modelClass: Class<*> = TripAutoMode::class.java

  /**
   * Queries by example with only vehicleId set. Results pass through vehicleAdapter, then
   * NAME_ORDER, then ID_ORDER, in that order.
   */
  fun observeByVehicle(vehicleId: String) =
    observeValueFlowable(TripAutoMode().apply { this.vehicleId = vehicleId })
      .map { vehicleAdapter(it) }
      .map { NAME_ORDER(it) }
      .map { ID_ORDER(it) }
}
