/*
 * Trip repository for VehicleModelRepository: it reports Trip as the model class and returns the
 * injected TripStorageAdapter as its dao mapper.
 */
package app.dispatch

import app.dal.mapper.ModelMapper
import app.user.identity.VehicleModelRepository
import javax.inject.Inject
import pl.taltaza.motolog.common.model.trip.Trip
import pl.taltaza.motolog.common.model.trip.TripStorageAdapter

class TripDataSource @Inject constructor(private val baseDao: TripStorageAdapter) : VehicleModelRepository() {
    override val modelClass: Class<*>
        get() = Trip::class.java

    override val dao: ModelMapper
        get() = baseDao

}
