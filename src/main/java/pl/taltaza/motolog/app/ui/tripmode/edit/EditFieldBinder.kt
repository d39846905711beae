/*
 * Serves as both a Kotlin function and an RxJava Consumer for the trip-mode edit row, with kind
 * picking one of nine actions. Kinds 0 and 2 to 5 copy presenter relay values into views. Kinds 1,
 * 6, 7 and any other kind take a user edit, write it into the TripModeItem held as the presenter's
 * edit model, then push it into the matching relay, which the view holder observes again.
 */
package pl.taltaza.motolog.app.ui.tripmode.edit

import androidx.core.view.isVisible
import io.reactivex.functions.Consumer
import tripmode.TripModeItem

class EditFieldBinder(val owner: TripModeEditViewHolder, val kind: Int) : (Any?) -> Unit, Consumer<Any?> {
    /**
     * Delegates to invoke, so both interfaces behave the same.
     */
    override fun accept(value: Any?) = invoke(value)

    override fun invoke(value: Any?) {
        // Each branch casts value without a check, so a value of another type throws
        // ClassCastException.
        when (kind) {
            0 -> {
                // isVisible false sets the view to GONE, so for the default trip mode this layout
                // takes no space.
                owner.binding.nonDefaultLayout.isVisible = value as Boolean
            }

            1 -> {
                val enabled = value as Boolean
                val presenter = owner.tripModeEditPresenter
                (presenter.editModel as TripModeItem).value.isMaxSpeedTracking = enabled
                presenter.maxSpeedRelay.accept(enabled)
            }

            2 -> {
                owner.binding.nameEdit.setText(value as String?)
            }

            3 -> {
                owner.binding.autostartSwitch.isChecked = value as Boolean
            }

            4 -> {
                owner.binding.routeTrackingSwitch.isChecked = value as Boolean
            }

            5 -> {
                owner.binding.maxSpeedTrackingSwitch.isChecked = value as Boolean
            }

            6 -> {
                val presenter = owner.tripModeEditPresenter
                val name = (value as CharSequence).toString()
                (presenter.editModel as TripModeItem).value.name = name
                presenter.nameRelay.accept(name)
            }

            7 -> {
                val enabled = value as Boolean
                val presenter = owner.tripModeEditPresenter
                (presenter.editModel as TripModeItem).value.isAutostart = enabled
                presenter.autostartRelay.accept(enabled)
            }

            else -> {
                // Reached by kind 8 from the route-tracking switch, and by any kind not listed
                // above.
                val enabled = value as Boolean
                val presenter = owner.tripModeEditPresenter
                (presenter.editModel as TripModeItem).value.isRouteTracking = enabled
                presenter.routeTrackingRelay.accept(enabled)
            }
        }
    }
}
