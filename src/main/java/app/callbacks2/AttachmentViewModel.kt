package app.callbacks2

import android.content.Context
import android.net.Uri
import app.attachment2.AttachmentDaoAdapter
import app.attachment2.AttachmentManager
import app.attachment2.AttachmentWorkScheduler
import app.callbacks.CallbackAdapter
import app.callbacks.MappingFunction
import app.fuel.ActivityNavigator
import app.rx.RxHelpers
import app.stats.VehiclePresenter
import pl.taltaza.motolog.app.dal.room.RoomDatabaseImpl
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.common.model.attachment.Attachment
import javax.inject.Inject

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
) : AttachmentStatusHandlerHost {

    /**
     * Set when the camera is launched and cleared once request 31 is handled, so a second result
     * without a new launch imports nothing.
     */
    var photoPath: String? = null
    /**
     * Set by observeAttachments. While it is null, new files are appended to localAttachments
     * instead of being saved.
     */
    var pendingModelId: String? = null

    val pickDocumentRequests = s5.f<Any>()
    val pickImageRequests = s5.f<Any>()
    val takePhotoRequests = s5.f<Any>()
    /**
     * Seeded with an empty mutable list rather than left without a value.
     */
    val localAttachments = s5.b.P(emptyList<LocalAttachment>().toMutableList())
    val deletedAttachments = s5.f<Any>()
    val inProgress = s5.b.P(false)
    val viewFileRequests = s5.f<Any>()

    val items = f5.G_2(
        f5.G_2(localAttachments, CallbackAdapter(29, MappingFunction(17)), 2),
        FunctionalAdapter(0, MappingFunction(18)),
        2
    )

    override fun setSelection(fileIds: Set<String>) {
        val set = fileIds.toMutableSet()
        val io = r5.a_2.c
        val source = localAttachments.F(io)
        val single = f5.x_2(source)
        val task = AttachmentTask(4, this, set)
        single.a(FunctionalAdapter(9, task))
    }

    override fun deletedAttachments() = deletedAttachments

    override fun pickDocumentRequests() = pickDocumentRequests

    override fun loadLocalAttachments(vehicleId: String, modelId: String?) {
        // Without a model id nothing is loaded, and localAttachments keeps its current contents.
        if (modelId != null) {
            val filesFlowable = roomDatabaseImpl.localAttachmentDao()
                .byVehicleIdModelId(vehicleId, modelId)
            val single = c5.D_2(filesFlowable)
            val handler = AttachmentFilesHandler(this, 0)
            single.a(CallbackAdapter(23, handler))
        }
    }

    /**
     * Returns false only for request codes other than 30, 31 and 32. A resultCode of -1 is
     * Activity.RESULT_OK.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, uri: Uri?): Boolean {
        var handled = true
        when (requestCode) {
            30 -> if (resultCode == -1 && uri != null) {
                importUri(uri)
            }
            // The camera returns no URI because it writes to the file at photoPath.
            31 -> if (resultCode == -1) {
                val path = photoPath
                if (path != null) {
                    val vehicle = currentVehicleHolder.vehicleFlowable.B(r5.a_2.c)
                    val single = c5.D_2(vehicle)
                    val processor = AttachmentFileProcessor(this, path, 0)
                    single.a(FunctionalAdapter(2, processor))
                    // Cleared after the save is scheduled, so a repeated result is ignored.
                    photoPath = null
                }
            }
            32 -> if (resultCode == -1 && uri != null) {
                importUri(uri)
            }
            else -> handled = false
        }
        return handled
    }

    override fun attachmentItems() = items

    override fun takePhotoRequests() = takePhotoRequests

    override fun pickImageRequests() = pickImageRequests

    /**
     * Non-local attachments go through SwitchingCallback. Local ones are saved directly, which
     * requires attachmentManager to be an AttachmentWorkScheduler.
     */
    fun saveAttachment(attachment: LocalAttachment) {
        if (!attachment.isLocal) {
            val source = Q4.s_2.D(Any()).F(r5.a_2.c)
            f5.x_2(source).a(SwitchingCallback(0, attachment, this))
        } else {
            (attachmentManager as AttachmentWorkScheduler).save(attachment, true)
        }
    }

    fun importUri(uri: Uri) {
        val vehicle = currentVehicleHolder.vehicleFlowable.B(r5.a_2.c)
        val single = c5.D_2(vehicle)
        val task = AttachmentTask(2, this, uri)
        single.a(CallbackAdapter(24, task))
    }

    override fun viewFileRequests() = viewFileRequests

    /**
     * Looks up fileId in the current list. An unknown id falls back to another downloaded file or
     * to an empty path.
     */
    override fun openAttachment(fileId: String) {
        val source = localAttachments
        val single = RxHelpers.firstElement(source, source)
        val listMapper = MappingFunction(16)
        val mapped = single.m(CallbackAdapter(27, listMapper))
        val processor = AttachmentFileProcessor(this, fileId, 1)
        mapped.a(FunctionalAdapter(7, processor))
    }

    override fun observeAttachments(vehicleId: String, modelId: String) =
        run {
            // Remembered so that files picked later are saved against this model.
            pendingModelId = modelId
            val query = Attachment()
            query.vehicleId = vehicleId
            query.modelId = modelId
            val remote = attachmentDao.byModelIdFromBackend(query)
            val local = roomDatabaseImpl.localAttachmentDao().byVehicleIdModelId(vehicleId, modelId)
            val handler = AttachmentFilesHandler(this, 2)
            // The local list also passes through AttachmentFilesHandler kind 2, which republishes
            // it to localAttachments before the two lists are paired.
            val combined = Q4.h_2.l(remote, local.w(FunctionalAdapter(5, handler)), AttachmentCombiner())
            val onIo = combined.B(r5.a_2.c)
            val mapper = AttachmentListTask(this, vehicleId, modelId)
            val mapped = onIo.A(FunctionalAdapter(6, mapper))
            d5.D_2(mapped, 6)
        }

    override fun attachTo(modelWithId: ModelWithId) {
        val io = r5.a_2.c
        val source = localAttachments.F(io)
        val single = f5.x_2(source)
        val task = AttachmentTask(3, modelWithId, this)
        single.a(FunctionalAdapter(1, task))
    }

    override fun removeItems(fileIds: Set<String>) {
        // Kind 1 publishes the removed items to deletedAttachments.
        val deleted = AttachmentFilesHandler(this, 1)
        val source = localAttachments
        val single = RxHelpers.firstElement(source, source)
        val task = AttachmentListTask(deleted, fileIds, this, 0)
        single.a(FunctionalAdapter(4, task))
    }

    override fun bind(activity: LifecycleObserverActivity) {
        // Each request is observed, mapped through AttachmentFlowMapper and handled. The
        // subscription is bounded by activity.scopeProvider().
        val documentResults = pickDocumentRequests
            .F(S4.a_2.a())
            .J(AttachmentFlowMapper(this, 0))
            .F(S4.a_2.a())
            .e(activity.scopeProvider())
        documentResults.a(CallbackAdapter(25, PickerResultHandler(this, activity, 0)))
        val photoResults = takePhotoRequests
            .F(S4.a_2.a())
            .J(AttachmentFlowMapper(this, 1))
            .F(S4.a_2.a())
            .e(activity.scopeProvider())
        photoResults.a(CallbackAdapter(26, PickerResultHandler(this, activity, 1)))
        val imageResults = pickImageRequests
            .F(S4.a_2.a())
            .J(AttachmentFlowMapper(this, 2))
            .F(S4.a_2.a())
            .e(activity.scopeProvider())
        imageResults.a(CallbackAdapter(28, PickerResultHandler(this, activity, 2)))
    }

    /**
     * Orders by fileId. compareValues places a null before any non-null value.
     */
    class FileIdComparator : Comparator<LocalAttachment> {
        override fun compare(lhs: LocalAttachment, rhs: LocalAttachment): Int =
            compareValues(lhs.fileId, rhs.fileId)
    }
}
