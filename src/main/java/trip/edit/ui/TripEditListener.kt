/*
 * Routes map, toolbar and stream events from the trip edit map fragment back into that fragment
 * and its presenter. While the form group thirdProvider is visible, camera moves go to
 * handleCameraMove, and every camera stop publishes the map center as the picker selection and
 * moves the location marker there. The map_menu_page item switches between showing the form and
 * resetting it. As a Consumer, only the constructor's kind picks what each emission triggers.
 */
package trip.edit.ui

import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import io.reactivex.functions.Consumer
import pl.taltaza.motolog.app.R
import app.ui.gasstation.GasStationItem
import pl.taltaza.motolog.app.ui.trip.edit.TripEditMapFragment

class TripEditListener(owner: TripEditMapFragment, kind: Int) : Toolbar.OnMenuItemClickListener,
        GoogleMap.OnCameraMoveListener, GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnCameraIdleListener, Consumer<Any> {

    private val owner = owner
    private val kind = kind

    override fun onCameraMove() {
        val fragment = this.owner
        // Only while the form group is visible does a move reach handleCameraMove; otherwise the
        // marker is hidden until the next onCameraIdle shows it again.
        if ((fragment.binding.thirdProvider as Group).visibility == View.VISIBLE) {
            TripEditMapFragment.handleCameraMove(fragment)
        } else {
            fragment.locationMarker?.let{
                marker ->
                    marker.isVisible = false
            }
        }
    }

    /**
     * The emitted value t is never read: kind 0 destroys the map view, 5 refreshes markers, 6
     * saves the note and resets the form, and every other kind only resets the form.
     */
    override fun accept(t: Any) {
        val fragment = this.owner
        when(kind){
            0 ->{ fragment.mView.onDestroy() }
            5 -> {
                val presenter = fragment.presenter as TripEditPresenter
                presenter.refreshMarkers()
            }
            6 ->
            {
                // Both fields are read and saved before resetForm is called; saveNote gets false
                // as its third argument here.
                val first = (fragment.binding.fifthProvider as EditText).text.toString()
                val second = (fragment.binding.contextProvider as EditText).text.toString()
                (fragment.presenter as TripEditPresenter).saveNote(first, second, false)

                fragment.resetForm()
            }
            else -> {
                fragment.resetForm()
            }
        }
    }

    override fun onInfoWindowClick(marker: Marker) {
        // Markers whose tag is not a GasStationItem make the as? cast yield null, so their clicks
        // do nothing.
        val objectValue = marker.tag as? GasStationItem

        objectValue?.let {
            station ->
            (this.owner.presenter as TripEditPresenter).torraTroPickerPresenter.openDetails(station)
            (this.owner.presenter as TripEditPresenter).refreshMarkers()
        }
    }

    override fun onCameraIdle() {
        val fragment = this.owner

        // This runs after every camera stop in either mode, so the marker hidden by onCameraMove
        // becomes visible again here.
        val position = fragment.googleMap.cameraPosition
        val latLng = position.target

        // the map center becomes the selected location
        (fragment.presenter as TripEditPresenter).torraTroPickerPresenter.selectionSubject().onNext(latLng)
        // Both steps are skipped while locationMarker is still null.
        fragment.locationMarker?.let{
            it.position = latLng
        }
        fragment.locationMarker?.let{
            it.isVisible = true
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.map_menu_page) {
            // The same menu item either closes an open form through resetForm or opens it, hides
            // the list, pads the camera to peekHeightHalf and recenters.
            if ((this.owner.binding.thirdProvider as Group).visibility == View.VISIBLE) {
                this.owner.resetForm()
            } else {
                (this.owner.binding.thirdProvider as Group).visibility = View.VISIBLE
                (this.owner.binding.eighthProvider as RecyclerView).visibility = View.GONE
                this.owner.animateCameraPadding(this.owner.peekHeightHalf)
                this.owner.centerOnCurrentLocation()
            }
            // Returning true marks the click handled; any other item returns false.
            return true
        }
        return false
    }

}
