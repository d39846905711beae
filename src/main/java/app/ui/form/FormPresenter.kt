package app.ui.form

import pl.taltaza.motolog.app.ui.common.ModelPresenter

/**
 * The presenter of a form screen as its rows see it (the vehicle edit form's is [VehicleEditPresenter]): it keeps
 * the model that setModel gives and writes the rows' values back into it on save.
 */
interface FormPresenter : ModelPresenter {
    fun save()
}
