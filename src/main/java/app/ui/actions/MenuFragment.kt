/*
 * Shows a bottom-sheet menu of actions on the current vehicle and routes each choice through the
 * main presenter. injectDependencies must run before any item is chosen, because it fills both the
 * presenter and the base class's fields from the UiComponent. When an item is chosen,
 * onItemSelected takes the first value of the presenter's current vehicle id stream. It hands that
 * value to a PresenterCallback or a VehicleAction with a fixed code. getSeparatorTitle maps the
 * same item ids to a resource each.
 */
package app.ui.actions

import app.di2.UiComponent
import app.bottomsheet.BottomSheetMenuDialogFragment
import app.navigation.MainPresenter
import app.navigation.MainTab
import app.navigation.PresenterCallback
import app.navigation.VehicleAction
import javax.inject.Inject

class MenuFragment @Inject constructor() : BottomSheetMenuDialogFragment() {
    @Inject
    lateinit var presenter: MainPresenter

    override fun injectDependencies(component: Any) {
        // The component must be the activity's UiComponent, or this cast throws ClassCastException.
        val uiComponent = component as UiComponent
        // Each provider's get() is called once per injection, and the stored result is what later
        // calls use.
        injectedContext = uiComponent.contextProvider.get()
        menuTracker = uiComponent.analyticsProvider.get()
        bottomSheetMenuDialogPresenter = uiComponent.bottomSheetMenuPresenterProvider.get()
        presenter = uiComponent.mainViewModelProvider.get()
    }

    /**
     * Returns null while the fragment has no context, which is before attach or after detach.
     */
    override fun getSubtitle() = context?.getString(2131951654)

    // Colour resource shown next to each menu item
    override fun getSeparatorTitle(itemId: Int): Int? {
        return when (itemId) {
            // Two item ids share one resource, and any id not listed gets null.
            2131363241, 2131363246 -> 2131100840
            2131363242 -> 2131099686
            2131363243 -> 2131099789
            2131363244 -> 2131100784
            2131363245 -> 2131100787
            else -> null
        }
    }

    /**
     * An id not matched by any branch does nothing.
     */
    override fun onItemSelected(itemId: Int) {
        when (itemId) {
            2131363241 -> {
                val mainPresenter = presenter
                // The tab is switched before the vehicle id arrives, so the tab changes even if
                // the stream never emits.
                mainPresenter.selectTabById(MainTab.TRIP.id)
                val vehicle = mainPresenter.currentVehicleHolder.vehicleIdStream
                // firstElement emits at most one id and then drops its upstream, so the callback
                // runs once per tap; if the stream completes empty, nothing runs.
                val observable = vehicle.firstElement()
                observable.subscribe { PresenterCallback(mainPresenter, 1)(it) }
            }

            2131363242 -> {
                val mainPresenter = presenter
                // Throws if the fragment is detached.
                val hostActivity = requireActivity()
                val vehicle = mainPresenter.currentVehicleHolder.vehicleIdStream
                val observable = vehicle.firstElement()
                // VehicleAction gets the presenter, the activity and a code, then is invoked with
                // the id.
                observable.subscribe { VehicleAction(mainPresenter, hostActivity, 1)(it) }
            }

            2131363243 -> {
                val mainPresenter = presenter
                // The activity is taken at selection time, so the later callback still holds it
                // even if the fragment detaches before the id arrives.
                val hostActivity = requireActivity()
                val vehicle = mainPresenter.currentVehicleHolder.vehicleIdStream
                val observable = vehicle.firstElement()
                observable.subscribe { VehicleAction(mainPresenter, hostActivity, 0)(it) }
            }

            2131363244 -> {
                val mainPresenter = presenter
                val hostActivity = requireActivity()
                val vehicle = mainPresenter.currentVehicleHolder.vehicleIdStream
                val observable = vehicle.firstElement()
                // This branch matches the ones around it; only the code passed to VehicleAction
                // differs, here 4.
                observable.subscribe { VehicleAction(mainPresenter, hostActivity, 4)(it) }
            }

            2131363245 -> {
                val mainPresenter = presenter
                val hostActivity = requireActivity()
                val vehicle = mainPresenter.currentVehicleHolder.vehicleIdStream
                val observable = vehicle.firstElement()
                observable.subscribe { VehicleAction(mainPresenter, hostActivity, 2)(it) }
            }

            2131363246 -> {
                val mainPresenter = presenter
                val hostActivity = requireActivity()
                val vehicle = mainPresenter.currentVehicleHolder.vehicleIdStream
                val observable = vehicle.firstElement()
                // This last branch passes code 3, and its item id shares the first branch's
                // resource in getSeparatorTitle.
                observable.subscribe { VehicleAction(mainPresenter, hostActivity, 3)(it) }
            }
        }
    }

    companion object
}
