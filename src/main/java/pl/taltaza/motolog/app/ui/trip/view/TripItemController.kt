package pl.taltaza.motolog.app.ui.trip.view

import app.bottomsheet.BottomSheetModelDialogFragment
import app.trip2.TripDet
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.ui.actions.TimelineViewModel
import javax.inject.Inject

class TripItemController @Inject constructor() : BottomSheetModelDialogFragment<TripDet>() {

    @Inject
    lateinit var presenter: TimelineViewModel

    override fun inject(component: Any) {
        // Fails with a ClassCastException before any field is assigned if the component is not a
        // MotoActivityComponent. Fills the menu tracker, the menu presenter and the trip presenter.
        (component as MotoActivityComponent).inject(this)
    }

    /**
     * Item ids other than these three are ignored.
     */
    override fun onModelItemSelected(model: TripDet, itemId: Int) {
        when (itemId) {
            R.id.action_show_on_map -> {
                presenter.showOnMap().onNext(model)
            }
            R.id.action_show_on_full_map -> {
                // Unlike the other actions, this one does not pass the selected trip on.
                presenter.showOnFullMap().onNext(Unit)
            }
            R.id.action_show_details -> {
                presenter.showDetails(model)
            }
        }
    }

    companion object {

    }
}
