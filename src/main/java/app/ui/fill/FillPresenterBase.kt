package app.ui.fill

import app.lifecycle.ResumeListener

/**
 * The fill details screen's presenter as the fragment uses it: it observes the screen's
 * lifecycle and takes the row clicks and the toolbar's edit and delete actions.
 */
interface FillPresenterBase : ResumeListener {

    fun onClick(item: Any)

    fun onEditClick()

    fun onDeleteClick()
}
