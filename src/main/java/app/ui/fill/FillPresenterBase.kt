package app.ui.fill

import app.lifecycle.ResumeListener
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The fill details screen's presenter as the fragment uses it: it observes the screen's
 * lifecycle and takes the row clicks and the toolbar's edit and delete actions.
 */
interface FillPresenterBase : ResumeListener {

    fun onClick(item: Any)

    fun onEditClick()

    fun onDeleteClick()

    /** Whether the rows are selectable; the fragment hands each value on to its adapter. */
    val selectableMode: Observable<Boolean>

    /** The screen, set by the fragment before the fill id is pushed. */
    var viewCallback: FillDetailsView

    /** Shows the fill's rows anew (after its attachments' action mode ends). */
    fun reload()

    /** The shown fill's id; the fragment pushes it once. */
    val fillIdSubject: BehaviorSubject<String>
}
