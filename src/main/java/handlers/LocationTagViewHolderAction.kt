package handlers

import android.view.View
import android.widget.ImageView
import trip.edit.ui.LocationTagViewHolder

/**
 * Kind 18: the mileage icon of a location row ([LocationTagViewHolder]'s top view): a resource id of 0 hides it,
 * any other id shows that image.
 */
class LocationTagViewHolderAction(val holder: LocationTagViewHolder, val kind: Int) : (Any?) -> Unit {
    override fun invoke(t: Any?) {
        val icon = holder.binding.topView as ImageView
        val iconRes = t as Int
        icon.visibility = if (iconRes != 0) View.VISIBLE else View.GONE
        if (iconRes != 0) icon.setImageResource(iconRes)
    }
}
