package pl.taltaza.android.arch.dagger

import pl.taltaza.motolog.app.ui.common.ModelPresenter

/**
 * Presenter of an edit form: it is given the model to edit, saves it and is told when the
 * screen goes away.
 */
interface ModelEditPresenter : ModelPresenter {
    fun save()

    fun onDestroy()

    /** An edit form keeps what the user typed: there is nothing to reload. */
    override fun refresh() {}
}
