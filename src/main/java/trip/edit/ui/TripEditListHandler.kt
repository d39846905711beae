/*
 * Callback for TripEditFragment. Mode 0 replaces the adapter's items with the emitted list. Any
 * other mode shows the floating action button for true and hides it for false.
 */
package trip.edit.ui

import pl.taltaza.motolog.app.ui.trip.edit.TripEditFragment
import app.recycler.ListItem

class TripEditListHandler(val fragment: TripEditFragment, val mode: Int): Function1<Any?, Unit> {
  
  override fun invoke(t: Any?) {
    when(mode) {
      0 -> {
        val list = t as List<ListItem>?
        val adapter = fragment.adapter
        adapter.setItems(list!!)
      }
      
      else -> {
        if (t as Boolean) {
          fragment.binding.fab.show()
        } else {
          fragment.binding.fab.hide()
        }
      }
    }
  }
}
