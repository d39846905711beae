package app.ui.actions

import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.arch.dagger.impl.ActivityComponentImpl
import app.bottomsheet.BottomSheetMenuDialogFragment
import app.navigation.MainPresenter
import app.navigation.MainPresenterImpl
import app.navigation.MainTab
import app.navigation.PresenterCallback
import app.navigation.VehicleAction
import app.util.Observables
import javax.inject.Inject

/**
 * Dependencies are set by hand in injectDependencies, not by a generated injector.
 */
class MenuFragment @Inject constructor() : BottomSheetMenuDialogFragment() {
    @Inject
    lateinit var presenter: MainPresenter

    override fun injectDependencies(component: Any) {
        // The component must be an ActivityComponentImpl, or these casts throw ClassCastException.
        val activityComponent = component as MotoActivityComponent
        val uiComponent = activityComponent as ActivityComponentImpl
        val appComponent = uiComponent.appComponentImpl
        injectedContext = appComponent.contextProvider.get()
        menuTracker = appComponent.menuTrackerProvider.get()
        sheetController = uiComponent.bottomSheetComponent.sheetControllerProvider.get()
        presenter = uiComponent.mainComponent.mainPresenterProvider.get()
    }

    /**
     * Null while the fragment is not attached to a context.
     */
    override fun getSubtitle() = context?.getString(2131951654)

    // Colour resource shown next to each menu item
    override fun getSeparatorTitle(itemId: Int): Int? {
        // Two items share one colour; unknown ids get null.
        return when (itemId) {
            2131363241, 2131363246 -> 2131100840
            2131363242 -> 2131099686
            2131363243 -> 2131099789
            2131363244 -> 2131100784
            2131363245 -> 2131100787
            else -> null
        }
    }

    /**
     * Every branch reads the current vehicle from the presenter's vehicle state and hands it to a
     * callback; ids not listed here do nothing.
     */
    override fun onItemSelected(itemId: Int) {
        when (itemId) {
            2131363241 -> {
                // Needs the concrete MainPresenterImpl for vehicleState and selectTab; another
                // MainPresenter throws ClassCastException.
                val mainPresenter = presenter as MainPresenterImpl
                // Switches to the trip tab before subscribing.
                mainPresenter.selectTab(MainTab.TRIP.id)
                val vehicle = mainPresenter.vehicleState.currentVehicle
                val observable = Observables.fromSource(vehicle, vehicle)
                observable.subscribe(PresenterCallback(mainPresenter, 1))
            }

            2131363242 -> {
                val mainPresenter = presenter as MainPresenterImpl
                // May be null if the fragment is detached; passed on unchecked.
                val hostActivity = activity
                val vehicle = mainPresenter.vehicleState.currentVehicle
                val observable = Observables.fromSource(vehicle, vehicle)
                // Only the int passed to VehicleAction differs between these branches.
                observable.subscribe(VehicleAction(mainPresenter, hostActivity, 1))
            }

            2131363243 -> {
                val mainPresenter = presenter as MainPresenterImpl
                val hostActivity = activity
                val vehicle = mainPresenter.vehicleState.currentVehicle
                val observable = Observables.fromSource(vehicle, vehicle)
                observable.subscribe(VehicleAction(mainPresenter, hostActivity, 0))
            }

            2131363244 -> {
                val mainPresenter = presenter as MainPresenterImpl
                val hostActivity = activity
                val vehicle = mainPresenter.vehicleState.currentVehicle
                val observable = Observables.fromSource(vehicle, vehicle)
                observable.subscribe(VehicleAction(mainPresenter, hostActivity, 4))
            }

            2131363245 -> {
                val mainPresenter = presenter as MainPresenterImpl
                val hostActivity = activity
                val vehicle = mainPresenter.vehicleState.currentVehicle
                val observable = Observables.fromSource(vehicle, vehicle)
                observable.subscribe(VehicleAction(mainPresenter, hostActivity, 2))
            }

            2131363246 -> {
                val mainPresenter = presenter as MainPresenterImpl
                val hostActivity = activity
                val vehicle = mainPresenter.vehicleState.currentVehicle
                val observable = Observables.fromSource(vehicle, vehicle)
                observable.subscribe(VehicleAction(mainPresenter, hostActivity, 3))
            }
        }
    }

    companion object
}
