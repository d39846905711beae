/*
 * Callback for TripEditViewHolder. Mode 0 selects the DISTANCE mileage range when its field gains
 * focus. Any other mode takes an icon resource id and shows that image, hiding the icon for 0.
 */
package trip.edit.ui

import android.widget.ImageView

class TripEditFieldHandler(val presenter: TripEditViewHolder, val mode: Int):
  Function1<Any?, Unit> {

  override fun invoke(t: Any?) {
    val b = presenter
    when(mode) {
        0 -> {
          if (t as Boolean) b.tripEditPresenter
            .selectMileageRange(MileageField.DISTANCE)
        }

        else -> {
          val iconRes = t as Int?
          // A resource id of 0 hides the icon
          if (iconRes != 0) {
            b.binding.binding.icon.visibility = ImageView.VISIBLE
            val iconView = b.binding.binding.icon
            iconView.setImageResource(iconRes!!)
          } else {
            b.binding.binding.icon.visibility = ImageView.GONE
          }
        }
    }
  }
}
