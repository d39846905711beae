package app.repository

import io.reactivex.Single
import pl.taltaza.motolog.common.model.bill.Bill

/** The bills of one vehicle, read once (BillActionCallback's series of a recurring bill). */
interface VehicleItemRepository {
    fun getByVehicleId(vehicleId: String): Single<List<Bill>>
}
