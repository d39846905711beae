/*
 * An Rx Consumer whose mode picks the reaction to a row event. In mode 0 it hides the keyboard and
 * clears focus, records the picked id on the presenter, and waits for that id's location. It then
 * either moves both map position relays to that location or clears the selection, and navigates
 * back. Any other mode hands the item's id, together with the pauses relay, to a
 * TripEditPresenterAction.
 */
package trip.edit.ui

import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.functions.Consumer
import app.consumers.TorraTroPresenter
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.ui.trip.view.TripEditPresenterAction
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import app.recycler.ListItem
import rxutil.firstElement

class LocationSelectHandler(
  val holder: MileageItemViewHolder,
  val item: ListItem,
  val mode: Int
): Consumer<Any?> {
  
  override fun accept(t: Any?) {
    when(mode) {
      0 -> {
        val b = holder
        val activity = b.getActivity()
        var d: BaseActivity? = null
        // hideKeyboard runs only when the host activity is a BaseActivity; any other activity
        // skips it.
        if (activity is BaseActivity) {
          d = activity
        }
        if (d != null) d.hideKeyboard()
        val currentFocus = b.getActivity().getCurrentFocus()
        currentFocus?.clearFocus()
        val b2 = b.tripEditPresenter
        val id = (item as MileageItem).id
        val e = b2 as TripEditPresenter
        e.torraTroPicked = id
        // blockingFirst waits on the calling thread for the subject's first value.
        val torraTro = e.locationSubjectFor(id)
          .blockingFirst() as TorraTro?
        if (torraTro != null) {
          val lat = torraTro.lat
          val x = e.torraTroItemPresenter
          // Without stored coordinates the map keeps its current position
          if (lat == 0.0 || torraTro.lng == 0.0) {
            val blockingFirst2 = x.currentLatLng().blockingFirst() as LatLng?
            if (blockingFirst2 != null) {
              val default_LATLNG = TorraTroPresenter.DEFAULT_LATLNG
              // The selection is cleared only when the map has no position or still sits at
              // DEFAULT_LATLNG. For example, lat 0.0 with lng 12.3 counts as having no
              // coordinates, but a point the user already moved to is kept.
              if (blockingFirst2 == default_LATLNG) e.clearSelection()
            } else {
              e.clearSelection()
            }
          } else {
            // Both currentLatLng and latLngRelay receive the same point.
            val location = LatLng(
              torraTro.lat, torraTro.lng)
            x.currentLatLng()
              .accept(location)
            x.latLngRelay()
              .accept(location)
          }
          e.onBackPressed()
        } else {
          // With no location for the id, the selection is cleared, and navigation goes back just
          // as in the found case.
          e.clearSelection()
          e.onBackPressed()
        }
      }

      else -> {
        val b3 = holder.tripEditPresenter
        val c = item as MileageItem
        val e2 = b3 as TripEditPresenter
        val id = c.id
        val relay = e2.pausesRelay
        // The result is passed to a TripEditPresenterAction built with this presenter and the
        // item's id.
        firstElement(relay, relay)
           .subscribe(
             ActionConsumer(
               TripEditPresenterAction(
                 9,
                 e2,
                 id
               ), 20
           )
        )
      }
    }
  }
}
