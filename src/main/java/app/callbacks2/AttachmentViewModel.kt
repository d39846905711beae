package app.callbacks2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.FileProvider
import app.attachment2.AttachmentDaoAdapter
import app.attachment2.AttachmentCleanupAction
import app.attachment2.AttachmentManager
import app.attachment2.AttachmentWorkScheduler
import app.changelog.getAttachmentFileFor
import app.fuel.ActivityNavigator
import app.logging.ErrorReporter
import app.stats.VehiclePresenter
import app.ui.TransparentItem
import app.ui.vehicle.VehicleSummaryPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.File
import javax.inject.Inject
import pl.taltaza.android.arch.logging.NonFatalException
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.app.firebase.attachment.UploadStatus
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * localAttachments is the working list. The request subjects are connected to the pickers in bind.
 */
class AttachmentViewModel @Inject constructor(
    val currentVehicleHolder: VehiclePresenter,
    val context: Context,
    val roomDatabaseImpl: RoomDatabaseImpl,
    val attachmentManager: AttachmentManager,
    val attachmentDao: AttachmentDaoAdapter,
    val navigationHelper: ActivityNavigator
) : AttachmentActions {

    /**
     * Set when the camera is launched and cleared once request 31 is handled, so a second result
     * without a new launch imports nothing.
     */
    var photoPath: String? = null
    /**
     * While it is null, new files are appended to localAttachments instead of being saved.
     */
    var pendingModelId: String? = null

    val pickDocumentRequests = PublishSubject.create<Any>()
    val pickImageRequests = PublishSubject.create<Any>()
    val takePhotoRequests = PublishSubject.create<Any>()
    /**
     * Seeded with an empty mutable list rather than left without a value.
     */
    val localAttachments = BehaviorSubject.createDefault(emptyList<LocalAttachment>().toMutableList())
    val deletedAttachments = PublishSubject.create<Any>()
    val inProgress = BehaviorSubject.createDefault(false)
    val viewFileRequests = PublishSubject.create<Any>()

    /**
     * One row per attachment (ordered by fileId, files marked for removal left out), then a spacer
     * when there are any, and the add-attachment header last.
     */
    val items: Observable<List<Any>> = localAttachments
        .map { list ->
            list.sortedWith(FileIdComparator()).filterNot { it.uploadStatus == UploadStatus.FOR_REMOVAL }.map { LocalAttachmentItem(it) }
        }
        .map { rows ->
            val listToAdd: List<Any> = if (rows.isNotEmpty()) rows + TransparentItem(18) else rows
            listToAdd + listOf(AddAttachmentHeaderItem(VehicleSummaryPresenter.AttachmentItemBinder))
        }

    override fun loadAttachments(): Observable<List<Any>> = items

    override val deletedItems: Observable<Any>
        get() = viewFileRequests

    override fun attach(activity: LifecycleObserverActivity) = bind(activity)

    override fun showMenu(activity: LifecycleObserverActivity?) {
        if (activity != null) bind(activity)
    }

    override fun addItem(model: ModelWithId) = attachTo(model)

    override fun updateNote(vehicleId: String, modelId: String) = loadLocalAttachments(vehicleId, modelId)

    fun loadLocalAttachments(vehicleId: String, modelId: String?) {
        // Without a model id nothing is loaded, and localAttachments keeps its current contents.
        if (modelId != null) {
            roomDatabaseImpl.localAttachmentDao()
                .byVehicleIdModelId(vehicleId, modelId)
                .firstOrError()
                .subscribe({ list -> localAttachments.onNext(list.toMutableList()) }, { })
        }
    }

    /**
     * Returns false only for request codes other than 30, 31 and 32.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, uri: Uri?): Boolean {
        var handled = true
        when (requestCode) {
            30 -> if (resultCode == Activity.RESULT_OK && uri != null) {
                importUri(uri)
            }
            // The camera returns no URI because it writes to the file at photoPath.
            31 -> if (resultCode == Activity.RESULT_OK) {
                val path = photoPath
                if (path != null) {
                    currentVehicleHolder.vehicleIdStream.subscribeOn(Schedulers.io())
                        .firstOrError()
                        .subscribe({ vehicle -> addPickedFile(vehicle, path) }, { })
                    // Cleared after the save is scheduled, so a repeated result is ignored.
                    photoPath = null
                }
            }
            32 -> if (resultCode == Activity.RESULT_OK && uri != null) {
                importUri(uri)
            }
            else -> handled = false
        }
        return handled
    }

    /**
     * Builds a new attachment of [vehicle] for the picked file at [path]. With a known model id it
     * is saved at once, otherwise only appended to localAttachments.
     */
    fun addPickedFile(vehicle: Vehicle, path: String) {
        val attachment = LocalAttachment()
        // The new fileId keeps the source extension. For example, a path ending in "scan.pdf"
        // gives "<new name>.pdf".
        attachment.fileId = LocalAttachment.newFileName() + '.' + File(path).extension
        attachment.vehicleId = vehicle.id
        attachment.originalPath = path
        // isLocal false means later lookups read the file from originalPath.
        attachment.isLocal = false
        attachment.uploadStatus = UploadStatus.NOT_UPLOADED
        val modelId = pendingModelId
        if (modelId != null) {
            attachment.modelId = modelId
            saveAttachment(attachment)
        } else {
            localAttachments.firstElement()
                .subscribe { list -> localAttachments.onNext((list + attachment).toMutableList()) }
        }
    }

    /**
     * Non-local attachments are first copied into the attachment folder and stored in the local
     * database; then the upload is scheduled.
     */
    fun saveAttachment(attachment: LocalAttachment) {
        if (!attachment.isLocal) {
            Observable.just(Any()).observeOn(Schedulers.io()).subscribe({
                // copy the file from its original location to the attachment location
                val localSourceFile = File(attachment.originalPath)
                val firebaseFile = attachment.getAttachmentFileFor(context)
                // make sure folder exists
                firebaseFile.parentFile?.mkdirs()
                localSourceFile.copyTo(firebaseFile, true)
                // mark as local
                attachment.isLocal = true
                // add to local database and schedule upload
                roomDatabaseImpl.localAttachmentDao().insert(attachment)
                attachmentManager.scheduleUpload(attachment, true)
            }, { showError("The file could not be saved") })
        } else {
            attachmentManager.scheduleUpload(attachment, true)
        }
    }

    /** Copies the picked content into a cache file and adds it like a picked file. */
    fun importUri(uri: Uri) {
        currentVehicleHolder.vehicleIdStream.subscribeOn(Schedulers.io())
            .firstOrError()
            .subscribe({ vehicle ->
                val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri)) ?: ""
                val file = File(context.cacheDir, LocalAttachment.newFileName() + '.' + extension)
                context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
                addPickedFile(vehicle, file.absolutePath)
            }, { showError("The file could not be imported") })
    }

    private fun showError(message: String) {
        AndroidSchedulers.mainThread().scheduleDirect { Toast.makeText(context, message, Toast.LENGTH_LONG).show() }
    }

    /**
     * Looks up fileId in the current list. An unknown id falls back to another available file or
     * to an empty path.
     */
    fun openAttachment(fileId: String) {
        localAttachments.firstElement().subscribe { list ->
            val files: List<File> = list.map { if (it.isLocal) it.getAttachmentFileFor(context) else File(it.originalPath) }
            // Only available files are offered, as absolute paths.
            val downloadedPaths = files.filter { it.exists() }.map { it.absolutePath }
            val selectedPath = list.asSequence()
                .filter { it.fileId == fileId }
                .map { if (it.isLocal) it.getAttachmentFileFor(context) else File(it.originalPath) }
                .filter { it.exists() }
                .map { it.absolutePath }
                .firstOrNull() ?: downloadedPaths.firstOrNull() ?: ""
            viewFileRequests.onNext(selectedPath to downloadedPaths)
        }
    }

    // the selection mode's delete; stored files go the way AttachmentCleanupAction type 0 takes them.
    override fun removeItems(fileIds: Set<String>) {
        localAttachments.firstElement().observeOn(Schedulers.io()).subscribe { list ->
            val (removed, kept) = list.partition { it.fileId in fileIds }
            localAttachments.onNext(kept.toMutableList())
            deletedAttachments.onNext(removed)
            AttachmentCleanupAction(attachmentManager as AttachmentWorkScheduler, 0).invoke(removed.filter { it.isLocal })
        }
    }

    /** The attachments picked before the model existed are saved for [modelWithId]. */
    fun attachTo(modelWithId: ModelWithId) {
        localAttachments.firstElement().observeOn(Schedulers.io()).subscribe { list ->
            list.filter { !it.isLocal }.forEach {
                it.modelId = modelWithId.id
                saveAttachment(it)
            }
        }
    }

    fun bind(activity: LifecycleObserverActivity) {
        // Each request reads whether the current vehicle may be edited and opens its picker; the
        // subscription is bounded by the activity's lifecycle.
        bindPicker(activity, pickDocumentRequests, 0)
        bindPicker(activity, takePhotoRequests, 1)
        bindPicker(activity, pickImageRequests, 2)
    }

    private fun bindPicker(activity: LifecycleObserverActivity, requests: Observable<Any>, kind: Int) {
        activity.bindToLifecycle(
            requests.observeOn(AndroidSchedulers.mainThread())
                .switchMap { currentVehicleHolder.canEditStream.firstElement().toObservable() }
                .observeOn(AndroidSchedulers.mainThread())
        ).subscribe { canEdit -> PickerResultHandler(this, activity, kind)(canEdit) }
    }

    /**
     * Orders by fileId. compareValues places a null before any non-null value.
     */
    class FileIdComparator : Comparator<LocalAttachment> {
        override fun compare(lhs: LocalAttachment, rhs: LocalAttachment): Int =
            compareValues(lhs.fileId, rhs.fileId)
    }
}
