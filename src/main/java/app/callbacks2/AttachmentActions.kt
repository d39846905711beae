package app.callbacks2

import android.net.Uri
import io.reactivex.Observable
import pl.taltaza.motolog.common.dal.ModelWithId
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity

/**
 * Attachment actions that the edit and detail presenters delegate to (`AttachmentActions by ...`).
 * Only the members their callers use.
 */
interface AttachmentActions {
    /** The attachment rows of the list. */
    fun loadAttachments(): Observable<List<Any>>

    /** Emits the attachment that is opened for viewing. */
    val deletedItems: Observable<Any>

    /** Ties the pickers to the activity that shows them. */
    fun attach(activity: LifecycleObserverActivity)

    /** Shows the attachment menu over the activity. */
    fun showMenu(activity: LifecycleObserverActivity?)

    /** Returns true when the result was one of the attachment requests. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, uri: Uri?): Boolean

    /** Hands the saved model to the attachments so that pending files are stored for it. */
    fun addItem(model: ModelWithId)

    /** Loads the attachments of model [modelId] of vehicle [vehicleId]. */
    fun updateNote(vehicleId: String, modelId: String)

    /** Takes the attachments [fileIds] out of the list; stored ones are deleted and removed from Storage. */
    fun removeItems(fileIds: Set<String>)
}
