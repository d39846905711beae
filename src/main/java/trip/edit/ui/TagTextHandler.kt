/*
 * Callback for LocationTagViewHolder. Mode 0 pushes typed text into the presenter's string subject
 * for the item's id. Any other mode takes a focus flag and, on gaining focus, selects the start or
 * end mileage range; other ids and focus loss do nothing.
 */
package trip.edit.ui

import app.recycler.ListItem

class TagTextHandler(
  val holder: LocationTagViewHolder,
  val item: ListItem,
  val mode: Int
): Function1<Any?, Unit> {

  override fun invoke(t: Any?) {
    when (mode) {
      0 -> {
        val sequence = t as CharSequence
        val presenter = holder.tripEditPresenter
        presenter.stringSubjectFor((item as LocationTagItem).id)
          .onNext(sequence.toString())
      }

      else -> {
        if (t as Boolean) {
          val presenter = holder.tripEditPresenter
          val id = (item as LocationTagItem).id

          if (id == "TRIP_START_LOC_TAG") presenter
            .selectMileageRange(MileageField.MILEAGE_START)
          else if (id == "TRIP_END_LOC_TAG") presenter
            .selectMileageRange(MileageField.MILEAGE_END)
        }
      }
    }
  }
}
