/*
 * Supplies the two members that VehicleModelRepository leaves open: TorraTroProp as the model
 * class, and the constructor's codec, which the dao getter returns on every access.
 */
package app.consumers

import app.dal.mapper.ModelMapper
import app.data.gasstation.VehicleGasStationPropCodec
import app.user.identity.VehicleModelRepository
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp
import javax.inject.Inject

/**
 * Repository for TorraTroProp entities, stored through the injected
 * VehicleGasStationPropCodec.
 */
class TorraTroPropStore @Inject constructor(
        private val baseDao: VehicleGasStationPropCodec) : VehicleModelRepository() {
    override val modelClass: Class<*> = TorraTroProp::class.java

    override val dao: ModelMapper get() = baseDao
}
