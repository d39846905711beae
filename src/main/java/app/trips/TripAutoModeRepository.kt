package app.trips

import app.dal.mapper.ModelMapper
import app.user.identity.BaseRepository
import javax.inject.Inject
import pl.taltaza.motolog.common.model.tripautomode.TripAutoMode

class TripAutoModeRepository @Inject constructor(
  // The TripAutoMode mapper class is lost (app.storage.BaseDao); the repository only needs it as its ModelMapper.
  @JvmField val baseDao: ModelMapper,
  @JvmField val installationId: String
) : BaseRepository() {
  companion object {
    // The two ordering steps were R8-merged lambdas whose bodies are lost. The only TripAutoMode
    // orderings left are SortComparator kinds 0 and 1 (newest since first), so both do that here.
    @JvmField
    val NAME_ORDER = { input: Any? -> (input as List<TripAutoMode>).sortedByDescending { it.since } }

    @JvmField
    val ID_ORDER = { input: Any? -> (input as List<TripAutoMode>).sortedByDescending { it.since } }
  }

  /** Keeps the modes of this installation and those with no installation id. */
  @JvmField
  val vehicleAdapter = { input: Any? ->
    (input as List<TripAutoMode>).filter {
      val id = it.installationId
      !(id != null && id.length != 0 && id != installationId)
    }
  }

  /**
   * Step TripModeRepository.observeTripMode applies to the auto modes before TripModeCombiner
   * picks the first enabled one. Its body (by its name, a check of the modes' since/until times)
   * is lost; the modes pass through unchanged.
   */
  @JvmField
  val parseTimeFn = { input: Any? -> input as List<TripAutoMode> }

  // Was app.billing.DispatchFunction(6), whose kind 6 passes its value on unchanged.
  @JvmField
  val itemOrder = { input: Any? -> input }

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
