package app.repo

import app.dispatch.TripDataSource
import app.factories.PermissionRepository
import app.tags.VehicleTagRepository
import app.trip3.CombinedTripRepository
import com.google.gson.Gson
import javax.inject.Inject
import android.content.Context
import androidx.work.WorkManager
import io.reactivex.Completable
import pl.taltaza.motolog.app.firebase.trip.TripForDeletionWork
import pl.taltaza.motolog.app.dal.room.RoomModel
import pl.taltaza.motolog.app.dal.room.trip.TripRoom
import pl.taltaza.motolog.common.model.trip.Trip

/**
 * The trips of the user's vehicles: stored in Room (each trip as JSON beside its id, vehicle id and
 * modified time), written through to the remote database, read with the vehicle's permissions
 * applied (CombinedTripRepository gives save, observeTrips, observeItem...).
 */
class TripRepository @Inject constructor(
    private val permissionDao: PermissionRepository,
    override val dao: TripLocalDao,
    private val remoteDao: TripDataSource,
    private val gson: Gson
) : CombinedTripRepository<Trip>() {

    /** The vehicles' trip tags (the trip tag chooser reads them here). */
    @Inject lateinit var tagStore: VehicleTagRepository

    override fun toModelId(roomModel: RoomModel): Trip? = gson.fromJson((roomModel as TripRoom).data, Trip::class.java)

    override fun toRoomModel(model: Trip): RoomModel = TripRoom(model.id, model.vehicleId, model.modified, gson.toJson(model))

    override fun vehicleRepository() = remoteDao

    override fun permissionRepository() = permissionDao

    @Inject lateinit var context: Context

    /** A deleted trip's route goes from the server too, through TripForDeletionWork (CompletableTask kind 1 queued it). */
    override fun observeSources(model: Trip): Completable = super.observeSources(model)
        .andThen(Completable.fromAction { TripForDeletionWork.enqueue(model.id, model.vehicleId, WorkManager.getInstance(context)) })
}
