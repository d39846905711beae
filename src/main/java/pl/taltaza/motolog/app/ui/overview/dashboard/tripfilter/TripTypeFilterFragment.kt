/*
 * Shows the trip type filter screen. It pulls FuelStatsStore from the activity's UI component and
 * observes the region report filter state on each resume. It finishes the activity when the trip
 * filter presenter emits filter or trip updates.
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
import app.stats2.FuelStatsStore
import app.stats2.RegionReportFilter

class TripTypeFilterFragment : ToolbarBindingFragment() {

    @Inject lateinit var presenter: FuelStatsStore

    override fun inject(activityComponent: Any?) {
        val component = activityComponent as MotoActivityComponent
        val injector = component as ComponentHolder
        val ui = injector as UiComponent
        this.injectedContext = ui.appComponent.contextProvider.get()
        this.presenter = ui.presenterComponent.fuelStatsStoreProvider.get()
    }

    override fun onResume() {
        super.onResume()
        // FuelStatsStore is used through RegionReportFilter, so the injected instance must
        // implement that interface or the cast throws.
        observeState((this.presenter as RegionReportFilter).regionReportFilter)
        val regionPresenter = (this.presenter as RegionReportFilter).tripFilterPresenter.observeFilters
        val filteredPresenter = Observable.merge(regionPresenter, (this.presenter as RegionReportFilter).tripFilterPresenter.observeTrips)
        observe(filteredPresenter) { activity?.finish() } // SwitchingCallback 21
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a toolbar in the binding the title is left unset. Otherwise the two resource
        // strings are joined as "first - second", and the second resource is the same one the
        // sibling trip filter fragments use.
        val toolbar = this.binding.toolbar ?: return
        val typeTitle = getString(2131952775)
        val tripsTitle = getString(2131952795)
        toolbar.setTitle("$typeTitle - $tripsTitle")
    }

    companion object
}
