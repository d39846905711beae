package app.zentavel

import app.lifecycle.ResumeListener

/** The import screen's presenter, as ImportDataActivity and its fragments inject it (ImportViewModel). */
interface ImportPresenter : ResumeListener {
    fun onConfirmClick()
}
