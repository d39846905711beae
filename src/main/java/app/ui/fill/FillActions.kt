package app.ui.fill

import app.bottomsheet.BottomSheetModelDialogFragment
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.ralveria.FillDetail
import app.presenter.ActionFillMenu
import app.util.HashCombiner
import pl.taltaza.motolog.app.R
import javax.inject.Inject

/**
 * Bottom-sheet menu for one FillDetail. The chosen item is forwarded to a stream on
 * ActionFillMenu.
 */
class FillActions @Inject constructor() : BottomSheetModelDialogFragment<FillDetail>() {

    @Inject
    lateinit var presenter: ActionFillMenu

    companion object {}

    override fun onModelItemSelected(model: FillDetail, itemId: Int) {
        // Item ids not listed here are ignored.
        when (itemId) {
            R.id.analyze_item -> {
                presenter.analyzeRequests().accept(model)
            }

            R.id.edit_item -> {
                presenter.editRequests().accept(model)
            }

            R.id.delete_item -> {
                HashCombiner.emit(presenter.deleteRequests())
            }

        }
    }

    /**
     * injectable must be a MotoActivityComponent, or the cast throws ClassCastException. The
     * presenter field is filled here, so menu selection only works after this has run.
     */
    override fun inject(injectable: Any?) {
        // The graph fills the @Inject fields, the presenter among them.
        (injectable as MotoActivityComponent).inject(this)
    }
}
