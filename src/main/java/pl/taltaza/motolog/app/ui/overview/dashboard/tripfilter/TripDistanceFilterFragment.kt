/*
 * Shows the trip distance filter screen. It gets its store through the activity's component and
 * watches the store's filter state while resumed. It closes the hosting activity as soon as the
 * trip filter presenter reports a filter or trip change. The toolbar title joins two string
 * resources with a dash.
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
import app.stats2.FinancesReportFilter
import app.stats2.TripStatsStore

class TripDistanceFilterFragment : ToolbarBindingFragment() {

    @Inject lateinit var presenter: TripStatsStore

    override fun inject(activityComponent: Any?) {
        // The activity component must also implement ComponentHolder and UiComponent; any cast
        // that fails throws ClassCastException during injection, before the presenter is set.
        val component = activityComponent as MotoActivityComponent
        val injector = component as ComponentHolder
        val ui = injector as UiComponent
        this.injectedContext = ui.appComponent.contextProvider.get()
        this.presenter = ui.presenterComponent.tripStatsStoreProvider.get()
    }

    override fun onResume() {
        super.onResume()
        // The injected TripStatsStore must also implement FinancesReportFilter, or each of these
        // casts throws.
        observeState((this.presenter as FinancesReportFilter).filter)
        val regionPresenter = (this.presenter as FinancesReportFilter).tripFilterPresenter.observeFilters
        val filteredPresenter = Observable.merge(regionPresenter, (this.presenter as FinancesReportFilter).tripFilterPresenter.observeTrips)
        observe(filteredPresenter) { activity?.finish() } // SwitchingCallback 19
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = this.binding.toolbar ?: return
        val distanceTitle = getString(2131951941)
        val tripsTitle = getString(2131952795)
        toolbar.setTitle("$distanceTitle - $tripsTitle")
    }

    companion object
}
