package remote

import app.dal.mapper.ModelMapper
import app.user.identity.VehicleModelRepository
import fill.sync.FillMapper
import javax.inject.Inject
import pl.taltaza.motolog.common.model.fill.Fill

/**
 * The fills of each vehicle in the database (vehicle_fill/{vehicleId}/{fillId}), placed by
 * FillMapper.
 */
class FillRemoteDao @Inject constructor(private val baseDao: FillMapper) : VehicleModelRepository() {

    override val modelClass: Class<*>
        get() = Fill::class.java

    override val dao: ModelMapper
        get() = baseDao
}
