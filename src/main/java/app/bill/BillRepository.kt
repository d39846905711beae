package app.bill

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import app.repository.SavingRepository
import app.repository.VehicleItemRepository
import pl.taltaza.motolog.common.model.bill.Bill

/**
 * The bills (expenses and revenues) of the user's vehicles: stored in Room, written through to the remote database, read
 * with the vehicle's permissions applied (CombinedTripRepository gives these members).
 */
interface BillRepository : BillDeleter, SavingRepository, VehicleItemRepository {
    override fun save(model: Bill): Completable
    fun saveAll(models: List<Bill>): Completable
    /** Deletes the bill locally, then remotely. */
    fun observeSources(model: Bill): Completable
    fun observeTrips(vehicleId: String, kind: Int?): Flowable<List<Bill>>
    fun observeItems(vehicleId: String): Flowable<List<Bill>>
    fun observeItem(vehicleId: String, modelId: String): Flowable<Bill>
    fun observeItemSingle(vehicleId: String, modelId: String): Single<Bill>

    override fun delete(bill: Bill): Completable = observeSources(bill)

    override fun getByVehicleId(vehicleId: String): Single<List<Bill>> = observeItems(vehicleId).firstOrError()
}
