/*
 * Builds the vehicle list screen on the shared toolbar. It has a search field that feeds query
 * text to the list presenter and an add item, and on each resume it subscribes to card clicks,
 * dialog answers and presenter events. Most of these events go to a new VehicleListActionHandler
 * built from this fragment and an integer code, so the code chosen for each stream decides the
 * action. Injection must happen before onViewCreated and onResume, because both read lateinit
 * injected fields.
 */
package pl.taltaza.motolog.app.ui.vehicle.list

import app.ui.actions.MenuExpandListener
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import app.user2.AuthStateHolder
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.fuel.ActivityNavigator
import app.di2.UiComponent
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.ToolbarBindingFragment
import pl.taltaza.motolog.app.ui.common.inputdialog.InputRepository
import pl.taltaza.motolog.app.ui.preference.UnitsPreferenceActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.vehicle.list.VehicleListActionHandler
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

    var vehicle: Vehicle? = null

    var searchMenuItem: MenuItem? = null

    override fun injectDependencies(motoActivityComponent: MotoActivityComponent) {
        (motoActivityComponent as? UiComponent)?.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar?.setTitle(R.string.vehicle_selection)
        binding.toolbar?.inflateMenu(R.menu.menu_vehicle_list)
        // The menu's click handler (an R8-merged listener) is lost: the search item's action view expands on its own;
        // the add item opens the form of a new vehicle (the handler's edit branch with no vehicle).
        binding.toolbar?.setOnMenuItemClickListener { item ->
            (item.itemId == R.id.item_add_vehicle).also { if (it) VehicleListActionHandler(this, 1)(null) }
        }
        searchMenuItem = binding.toolbar?.menu?.findItem(R.id.item_search)
        (searchMenuItem?.actionView as SearchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to SearchView's default handling, so filtering is
            // driven by text changes only.
            override fun onQueryTextSubmit(query: String): Boolean = false

            // Each change of the text goes to the presenter, which filters the list by it.
            override fun onQueryTextChange(newText: String): Boolean {
                presenter.onQueryTextChange(newText)
                return true
            }
        })
        searchMenuItem?.setOnActionExpandListener(MenuExpandListener(this, 1))
    }

    override fun onResume() {
        super.onResume()
        // Subscriptions are made anew on every resume. How long each one lasts is up to observe
        // and subscribeObservable in the base fragment.
        observe(presenter.results)

        val cards = presenter.timelinePresenter
        subscribeObservable(cards.vehicleStatsClicks()) { VehicleListActionHandler(this, 0)(it) }
        subscribeObservable(cards.vehicleEditClicks()) { VehicleListActionHandler(this, 1)(it) }
        subscribeObservable(cards.vehicleDeleteClicks()) { VehicleListActionHandler(this, 2)(it) }
        subscribeObservable(cards.vehicleAccessClicks()) { VehicleListActionHandler(this, 3)(it) }
        // The emitted value is ignored, and the settings screen opens for the host activity.
        subscribeObservable(cards.vehicleDisplaySettingsClicks()) { navigationHelper.openVehicleDisplaySettings(activity) }
        subscribeObservable(cards.unitsSettingsClicks()) {
            // If the fragment is detached, activity is null and activity?. skips the launch.
            activity?.startActivity(Intent(activity, UnitsPreferenceActivity::class.java))
        }
        subscribeObservable(cards.vehicleTripSettingsClicks()) { VehicleListActionHandler(this, 4)(it) }
        subscribeObservable(cards.vehicleMenuClicks()) { VehicleListActionHandler(this, 5)(it) }
        // Each deletion event shows one short toast.
        observe(cards.vehicleDeletedEvents()) { Toast.makeText(activity, R.string.vehicle_delete_toast_message, Toast.LENGTH_SHORT).show() }
        observe(presenter.searchPresenter.searchTextFullyVisible) { VehicleListActionHandler(this, 7)(it) }

        // The tag literal here and the one in the filter below must match each other and the tag
        // the delete confirmation entries carry; otherwise the answers are dropped without notice.
        observe(inputDialogPresenter.entriesByTag("DELETE_VEHICLE_CONFIRMATION_INPUT_DIALOG_FRAGMENT_TAG")) {
            VehicleListActionHandler(this, 8)(it)
        }
        // The dialog's other answers for the same tag drop the pending vehicle.
        observe(
                inputDialogPresenter.neutral
                        .filter { it.tag == "DELETE_VEHICLE_CONFIRMATION_INPUT_DIALOG_FRAGMENT_TAG" }
                        .map { it.text }
        ) { VehicleListActionHandler(this, 9)(it) }
    }

    companion object {
        /**
         * No arguments are set, so all of the fragment's state comes from injection.
         */
        @JvmStatic
        fun newInstance() = VehicleListFragment()
    }
}
