package attachment

import android.net.Uri
import pl.taltaza.motolog.app.ui.common.LifecycleObserverActivity

/**
 * The attachments part of a screen: it takes the results of the pickers it started and shows its
 * menu on the screen's activity.
 */
interface AttachmentItemPresenter {

    /** True when the result belonged to one of the attachment pickers and was handled. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Uri?): Boolean

    /** Attaches the attachment pickers to [activity]; screens call it on every resume. */
    fun showMenu(activity: LifecycleObserverActivity) {
    }
}
