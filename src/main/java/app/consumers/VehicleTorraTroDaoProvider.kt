/*
 * Subclasses VehicleModelRepository and overrides only dao and modelClass. dao is a getter that
 * returns the injected codec on every read, while modelClass is a value fixed when the instance is
 * built.
 */
package app.consumers

import app.dal.mapper.ModelMapper
import app.data.gasstation.VehicleTorraTroCodec
import app.user.identity.VehicleModelRepository
import javax.inject.Inject
import pl.taltaza.motolog.common.model.gasstation.VehicleTorraTro

/**
 * Supplies the VehicleModelRepository base with the VehicleTorraTroCodec and the
 * VehicleTorraTro class.
 */
class VehicleTorraTroDaoProvider @Inject constructor(
        private val baseDao: VehicleTorraTroCodec): VehicleModelRepository() {

    override val dao: ModelMapper get() = baseDao

    override val modelClass: Class<*> = VehicleTorraTro::class.java

}
