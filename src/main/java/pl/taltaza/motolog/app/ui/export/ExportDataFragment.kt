package pl.taltaza.motolog.app.ui.export

import android.os.Bundle
import android.view.View
import app.di2.UiComponent
import app.export.ExportPresenter
import app.functions.PresenterFunction
import io.reactivex.BackpressureStrategy
import io.reactivex.rxkotlin.Flowables
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.ToolbarBindingFragment

/**
 * Fragment of the data export screen.
 */
class ExportDataFragment : ToolbarBindingFragment() {
    @Inject
    lateinit var presenter: ExportPresenter
    /**
     * as? skips injection when the component is not a MotoActivityComponent, instead of throwing.
     */
    override fun inject(component: UiComponent?) {
        (component as? MotoActivityComponent)?.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getToolbarBinding().getToolbar()?.setTitle(R.string.title_settings)
    }

    override fun onResume() {
        super.onResume()
        // Nothing reaches the view until text, vehicles and loading state have each emitted once;
        // BUFFER keeps every relay value instead of dropping any.
        subscribeFlowable(
            Flowables.combineLatest(
                presenter.textRelay.toFlowable(BackpressureStrategy.BUFFER),
                presenter.vehicleSelection.vehicles,
                presenter.loadingRelay.toFlowable(BackpressureStrategy.BUFFER),
                PresenterFunction(presenter, 12)
            )
        )
    }

    companion object {
        fun newInstance(): ExportDataFragment = ExportDataFragment()
    }
}
