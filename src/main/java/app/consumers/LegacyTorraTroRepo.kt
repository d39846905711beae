package app.consumers

import app.dal.mapper.ModelMapper
import app.data.gasstation.VehicleGasStationCodec
import app.user.identity.BaseRepository
import javax.inject.Inject
import pl.taltaza.motolog.common.model.gasstation.LegacyVehicleTorraTro

class LegacyTorraTroRepo @Inject constructor(
    private val baseDao: VehicleGasStationCodec
) : BaseRepository<LegacyVehicleTorraTro>() {

    /**
     * All reads and writes for LegacyVehicleTorraTro go through the injected codec.
     */
    override fun dao(): ModelMapper<LegacyVehicleTorraTro> = baseDao
    override val modelClass = LegacyVehicleTorraTro::class.java
}
