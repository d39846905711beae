/*
 * Handles clicks on LocationViewHolder's views. Kind 0 asks the presenter to check the vehicle
 * trip with its trip mode events; any other kind subscribes a VehicleActionHandler with kind 0 to
 * the vehicle selection stream.
 */
package app.ui.items

class LocationPresenterCallback(val owner: LocationViewHolder,
                                val kind: Int) : W4.e<Any> {
    override fun accept(t: Any) {
        when(kind) {
            0 -> {
                val presenter = owner.locationServicePresenter
                presenter.checkVehicleTrip(presenter.tripModeEvents)
            }
            else -> f5.x_2(owner.locationServicePresenter.vehicleSelectionStream())
                    .a(HandlerConsumer(VehicleActionHandler(owner, 0), 5))
        }
    }
}
