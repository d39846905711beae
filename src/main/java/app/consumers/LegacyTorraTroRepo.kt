package app.consumers

import app.dal.mapper.ModelMapper
import app.data.gasstation.VehicleGasStationCodec
import app.user.identity.BaseRepository
import javax.inject.Inject
import pl.taltaza.motolog.common.model.gasstation.LegacyVehicleTorraTro

class LegacyTorraTroRepo @Inject constructor(
    private val baseDao: VehicleGasStationCodec
) : BaseRepository() {

    /**
     * All reads and writes for LegacyVehicleTorraTro go through the injected codec.
     */
    override val dao: ModelMapper get() = baseDao
    override val modelClass: Class<*> = LegacyVehicleTorraTro::class.java
}
