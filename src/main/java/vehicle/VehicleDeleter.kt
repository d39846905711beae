/*
 * Deletes a vehicle and its dependent data, acting as one of two callables chosen by kind. Kind 0
 * takes the vehicle's permissions and builds one multi-path Firebase update from the vehicle's key
 * entries plus the user-vehicle links of other permitted users. It then loads the vehicle's local
 * attachments once and hands them to a kind 1 instance. It also clears the trip upload and
 * coordinate rows and enqueues background work to remove the remote attachments. Kind 1 takes a
 * list of local attachments and deletes their files, then their Room rows, by vehicle id. Both
 * kinds return Unit.
 */
package vehicle

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.attachment2.AttachmentWorkScheduler
import app.changelog.getAttachmentFileFor
import io.reactivex.functions.Consumer
import pl.taltaza.motolog.app.firebase.attachment.AttachmentRemoveAllByVehicleIdWork
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.model.uservehicle.UserVehicle
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

public class VehicleDeleter(private val repository: VehicleRepository, private val vehicle: Vehicle, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val mode = kind

        val repo = repository
        val deletedVehicle = vehicle

        // The element type depends on kind: LocalAttachment items for a non-zero kind and
        // Permission items for kind 0; any other element type fails its cast.
        val list = value as List<*>
        val baseRep: VehicleRepository
        if (mode != 0) {
            baseRep = repo
            for (item in list) {
                (item as LocalAttachment).getAttachmentFileFor(baseRep.context).delete()
            }

            repo.roomDatabase.localAttachmentDao().deleteByVehicleId(deletedVehicle.id)

            return Unit
        } else {
            val linkedHashMap = LinkedHashMap<String, Any?>()
            for (item in list) {
                val permission = item as Permission

                // The current user's own link is left out. If permissions belong to user A
                // (current) and user B, only B's link keys join the update.
                if (permission.userId != repo.appUserProvider.currentUser.getId()) {
                    linkedHashMap.putAll(repo.userVehicleDao.modelMapper().getKeyEntries(UserVehicle(permission.userId, deletedVehicle.id)))
                }
            }

            baseRep = repo
            val baseDao = baseRep.baseDao

            val mutableMap = baseDao.getKeyEntries(deletedVehicle).toMutableMap()
            mutableMap.putAll(linkedHashMap) //this mutates mutablemap

            // One updateChildren call applies the vehicle's entries and the links' entries
            // together.
            baseRep.firebaseDatabase.getReference().updateChildren(mutableMap)

            val roomDatabase = repo.roomDatabase

            val attachments = roomDatabase.localAttachmentDao().byVehicleId(deletedVehicle.id)

            // firstOrError takes only the attachment rows present at this moment, not later
            // changes.
            val attachmentsSingle = attachments.firstOrError()
            val removeFiles = VehicleDeleter(repo, deletedVehicle, 1)
            val dispatcher = Consumer<List<LocalAttachment>> { removeFiles.invoke(it) }

            attachmentsSingle.subscribe(dispatcher)

            roomDatabase.tripForUploadDao().deleteByVehicleId(deletedVehicle.id)
            roomDatabase.tripCoordDao().deleteByVehicleId(deletedVehicle.id)

            // schedules removal of the vehicle's remote attachments
            val id = deletedVehicle.id
            val workScheduler = repo.attachmentManager as AttachmentWorkScheduler
            val data = workDataOf("VEHICLE_ID" to id)
            val request = OneTimeWorkRequest.Builder(AttachmentRemoveAllByVehicleIdWork::class.java)
                .setInputData(data)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1000L, TimeUnit.MILLISECONDS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            // The unique name is per vehicle, and REPLACE swaps any pending request for the same
            // vehicle with this one. The work waits for a network connection and retries with
            // exponential backoff starting at one second.
            WorkManager.getInstance(workScheduler.ctx)
                .enqueueUniqueWork("removeAllByVehicle_$id", ExistingWorkPolicy.REPLACE, request)

            return Unit
        }
    }
}
