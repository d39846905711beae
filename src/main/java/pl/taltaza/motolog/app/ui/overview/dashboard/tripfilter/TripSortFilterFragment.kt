/*
 * Hosts the trip sort filter screen and works like its distance and type siblings, differing only
 * in the store it injects, the filter interface it casts to and the first title string. While
 * resumed it observes the store's filter state. It finishes the activity on an emission from
 * either the filter stream or the trip stream of the trip filter presenter.
 */
package pl.taltaza.motolog.app.ui.overview.dashboard.tripfilter

import android.os.Bundle
import android.view.View
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.ComponentHolder
import app.di2.UiComponent
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.ToolbarBindingFragment
import io.reactivex.Observable
import app.stats2.ReportStatsStore
import app.stats2.TripReportFilter

class TripSortFilterFragment : ToolbarBindingFragment() {

    @Inject lateinit var presenter: ReportStatsStore

    override fun inject(activityComponent: Any?) {
        val component = activityComponent as MotoActivityComponent
        val injector = component as ComponentHolder
        val ui = injector as UiComponent
        this.injectedContext = ui.appComponent.contextProvider.get()
        this.presenter = ui.presenterComponent.reportStatsStoreProvider.get()
    }

    override fun onResume() {
        super.onResume()
        observeState((this.presenter as TripReportFilter).filter)
        val regionPresenter = (this.presenter as TripReportFilter).tripFilterPresenter.observeFilters
        // Merging means an emission from either stream triggers the finish, and activity?.finish()
        // does nothing once the fragment has no activity.
        val filteredPresenter = Observable.merge(regionPresenter, (this.presenter as TripReportFilter).tripFilterPresenter.observeTrips)
        observe(filteredPresenter) { activity?.finish() } // SwitchingCallback 26
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = this.binding.toolbar ?: return
        val sortTitle = getString(2131952812)
        val tripsTitle = getString(2131952795)
        toolbar.setTitle("$sortTitle - $tripsTitle")
    }

    companion object
}
