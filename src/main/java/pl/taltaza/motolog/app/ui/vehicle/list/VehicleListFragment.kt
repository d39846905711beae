package pl.taltaza.motolog.app.ui.vehicle.list

import app.ui.actions.MenuExpandListener
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import app.user2.AuthStateHolder
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import consumers.FunctionConsumer
import functions.IndexedFunction
import app.fuel.ActivityNavigator
import app.di2.UiComponent
import javax.inject.Inject
import observables.FunctionObservable
import observables.OperatorObservable
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.ToolbarBindingFragment
import pl.taltaza.motolog.app.ui.common.inputdialog.InputRepository
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import schedulers.MainThreadScheduler
import vehiclelist.HandlerConsumer
import app.vehicle.list.QueryTextListener
import vehiclelist.VehicleListEventHandler
import vehiclelist.VehicleListListener
import app.vehicle.list.VehicleListPresenter2

class VehicleListFragment : ToolbarBindingFragment() {

    @Inject
    lateinit var presenter: VehicleListPresenter2
    @Inject
    lateinit var navigationHelper: ActivityNavigator
    @Inject
    lateinit var vehicleRepository: AuthStateHolder
    @Inject
    lateinit var inputDialogPresenter: InputRepository

    /**
     * Null until assigned elsewhere in the fragment.
     */
    var vehicle: Vehicle? = null

    /**
     * Null until onViewCreated runs, and stays null if the toolbar or its search item is absent.
     */
    var searchMenuItem: MenuItem? = null

    override fun injectDependencies(motoActivityComponent: MotoActivityComponent) {
        (motoActivityComponent as? UiComponent)?.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar()?.setTitle(R.string.vehicle_selection)
        binding.toolbar()?.inflateMenu(R.menu.menu_vehicle_list)
        binding.toolbar()?.setOnMenuItemClickListener(VehicleListListener(this, 2))
        // Looked up only after inflateMenu, since the item does not exist before the menu is
        // inflated.
        searchMenuItem = binding.toolbar()?.menu?.findItem(R.id.item_search)
        (searchMenuItem?.actionView as SearchView).setOnQueryTextListener(QueryTextListener(this))
        searchMenuItem?.setOnActionExpandListener(MenuExpandListener(this, 1))
    }

    /**
     * Runs on every resume, so each stream is subscribed again whenever the fragment returns to
     * the foreground.
     */
    override fun onResume() {
        super.onResume()
        bindCollection(presenter.collectionPresenter)

        // Each click stream is moved to the main thread before its handler runs, so the handlers
        // may touch views.
        bindToLifecycle(presenter.timelinePresenter.editButtonClicks().observeOn(MainThreadScheduler.get()))
                .subscribe(HandlerConsumer(1, VehicleListEventHandler(this, 0)))
        bindToLifecycle(presenter.timelinePresenter.deleteButtonClicks().observeOn(MainThreadScheduler.get()))
                .subscribe(FunctionConsumer(VehicleListEventHandler(this, 1), 26))
        bindToLifecycle(presenter.timelinePresenter.selectButtonClicks().observeOn(MainThreadScheduler.get()))
                .subscribe(FunctionConsumer(VehicleListEventHandler(this, 2), 27))
        bindToLifecycle(presenter.timelinePresenter.detailsButtonClicks().observeOn(MainThreadScheduler.get()))
                .subscribe(FunctionConsumer(VehicleListEventHandler(this, 3), 28))
        bindToLifecycle(presenter.timelinePresenter.showClicks().observeOn(MainThreadScheduler.get()))
                .subscribe(VehicleListListener(this, 0))
        bindToLifecycle(presenter.timelinePresenter.hideClicks().observeOn(MainThreadScheduler.get()))
                .subscribe(VehicleListListener(this, 1))
        bindToLifecycle(presenter.timelinePresenter.vehicleClicks().observeOn(MainThreadScheduler.get()))
                .subscribe(FunctionConsumer(VehicleListEventHandler(this, 4), 29))
        bindToLifecycle(presenter.timelinePresenter.optionChecks().observeOn(MainThreadScheduler.get()))
                .subscribe(HandlerConsumer(0, VehicleListEventHandler(this, 5)))
        // These go through observe rather than bindToLifecycle with an explicit observeOn.
        observe(presenter.timelinePresenter.imageButtonClicks(), VehicleListEventHandler(this, 6))
        observe(presenter.searchPresenter.searchTextFullyVisible, VehicleListEventHandler(this, 7))

        // Only dialog entries stored under this exact tag reach the handler.
        observe(
                inputDialogPresenter.entriesByTag("DELETE_VEHICLE_CONFIRMATION_INPUT_DIALOG_FRAGMENT_TAG"),
                VehicleListEventHandler(this, 8)
        )
        // Dialog results are wrapped twice before the handler sees them. The inner
        // FunctionObservable is the source of the outer OperatorObservable.
        observe(
                OperatorObservable(
                        FunctionObservable(inputDialogPresenter.results, IndexedFunction(23), 0),
                        IndexedFunction(22),
                        2
                ),
                VehicleListEventHandler(this, 9)
        )
    }

    /**
     * Takes no arguments, so the fragment is created with no arguments bundle.
     */
    companion object {
        @JvmStatic
        fun newInstance() = VehicleListFragment()
    }
}
