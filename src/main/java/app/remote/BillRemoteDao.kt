package app.remote

import app.dal.mapper.ModelMapper
import app.user.identity.VehicleModelRepository
import javax.inject.Inject
import pl.taltaza.motolog.common.model.bill.Bill
import recurrence.RecurrenceRule

/**
 * The bills of each vehicle in the database (vehicle_bill/{vehicleId}/{billId}), placed by the bill
 * mapper.
 */
class BillRemoteDao @Inject constructor(private val baseDao: RecurrenceRule) : VehicleModelRepository() {

    override val modelClass: Class<*>
        get() = Bill::class.java

    override val dao: ModelMapper
        get() = baseDao
}
