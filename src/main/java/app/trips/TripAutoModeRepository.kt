package app.trips

import app.dispatch.DispatchFunction
import app.consumers.LambdaDispatcher
import app.dal.mapper.ModelMapper
import app.storage.BaseDao
import app.ui.items.FunctionAdapter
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

  @JvmField
  val vehicleAdapter = LambdaDispatcher(this, 13)

  @JvmField
  val itemOrder = DispatchFunction(6)

  override val dao: ModelMapper
    get() = baseDao

  override val entityClass = TripAutoMode::class.java

  /**
   * Queries by example with only vehicleId set. Results pass through vehicleAdapter, then
   * NAME_ORDER, then ID_ORDER, in that order.
   */
  fun observeByVehicle(vehicleId: String) =
    query(TripAutoMode().apply { this.vehicleId = vehicleId })
      .A(FunctionAdapter(vehicleAdapter, 22))
      .A(FunctionAdapter(NAME_ORDER, 23))
      .A(FunctionAdapter(ID_ORDER, 24))
}
