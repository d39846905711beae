/*
 * Holds two actions of a location row behind one function type, so a single class can be passed as
 * a callback, and the tag picks the branch; both branches return Unit.
 */
package app.ui.items

import android.content.Intent
import android.widget.EditText
import pl.taltaza.motolog.app.ui.tripmode.list.TripModeListActivity
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Callbacks of [LocationViewHolder]: opens the trip-mode list for a vehicle,
 * or shows the given text in the second field.
 */
class VehicleActionHandler(
    val holder: LocationViewHolder,
    val tag: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (tag) {
            0 -> {
                val vehicle = value as Vehicle?
                val navigationHelper = holder.navigationHelper
                val activity = holder.activity
                val intent = Intent(navigationHelper.context, TripModeListActivity::class.java)
                // The !! throws NullPointerException for a null vehicle before any activity
                // starts.
                intent.putExtra("EXTRA_VEHICLE", vehicle!!)
                // Request code 21 is what the activity's result handling receives back, which lets
                // it tell this result apart from others.
                activity.startActivityForResult(intent, 21)
            }
            else -> {
                val text = value as String?
                (holder.binding.secondEditText as EditText).setText(text)
            }
        }
        return Unit
    }
}
