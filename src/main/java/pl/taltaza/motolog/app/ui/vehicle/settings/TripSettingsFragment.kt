/*
 * Extends the display-settings screen so that one list shows the display elements followed by the
 * trip items. It supplies its own presenters and a trip model presenter. The base class's onResume
 * still runs, but it calls this class's bindAdapter, so the combined list replaces the
 * display-only one. Only the list source, the model presenter and the presenter that stopPresenter
 * stops differ from the base screen.
 */
package pl.taltaza.motolog.app.ui.vehicle.settings

import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.ActivityComponent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.ModelPresenter
import app.recycler.ItemAdapter
import app.ui.settings.DisplaySettingsElemItem
import app.ui.settings.DisplaySettingsPresenterApi
import app.ui.settings.TripDisplaySettingsPresenter
import app.ui.settings.TripDisplaySettingsPresenterApi

class TripSettingsFragment : DisplaySettingsFragment() {

    @Inject
    lateinit var tripDisplaySettingsModelEditFragmentCallback: TripDisplaySettingsPresenter

    @Inject
    lateinit var displaySettingsPresenter: DisplaySettingsPresenterApi

    @Inject
    lateinit var tripDisplaySettingsPresenter: TripDisplaySettingsPresenterApi

    /**
     * The trip callback replaces the base display callback as the model presenter.
     */
    override fun getModelPresenter(): ModelPresenter = tripDisplaySettingsModelEditFragmentCallback

    override fun injectDependencies(component: MotoActivityComponent) {
        (component as MotoActivityComponent).inject(this)
    }

    /**
     * combineLatest emits nothing until both sources have emitted once, and after that every new
     * value from either source rebuilds the list. For example, 3 display elements and 2 trip items
     * give 5 rows, with the display rows first.
     */
    override fun bindAdapter(itemAdapter: ItemAdapter) {
        (
                Observables.combineLatest(
                        displaySettingsPresenter.elemsSubject.distinctUntilChanged { it },
                        tripDisplaySettingsPresenter.elements
                ) { displayItems, tripItems -> displayItems.map(::DisplaySettingsElemItem) + tripItems }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
        ).bindToLifecycle().subscribe { itemAdapter.setFullList(it) }
    }

    /**
     * Stops the displaySettingsPresenter injected here rather than the base class's presenter
     * field.
     */
    override fun stopPresenter() {
        displaySettingsPresenter.stop()
    }

    companion object {
        fun newInstance() = TripSettingsFragment()
    }
}
