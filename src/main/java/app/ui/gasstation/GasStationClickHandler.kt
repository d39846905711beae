/*
 * Routes toolbar, map camera, info-window and Rx events for GasStationMapFragment into its
 * presenter and UI. Only accept depends on type; the map and menu callbacks behave the same for
 * every instance. The edit group's visibility is the shared state. It decides whether the details
 * item opens or resets the form, and whether camera idle reports the location or hides the marker.
 */
package app.ui.gasstation

import android.os.RemoteException
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import io.reactivex.functions.Consumer
import pl.taltaza.motolog.app.R

internal class GasStationClickHandler(private val fragment: GasStationMapFragment, private val type: Int) :
        Toolbar.OnMenuItemClickListener, Consumer<Any?>, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener {

    override fun onInfoWindowClick(marker: Marker) {
        // the marker's tag holds the item it was created for
        val tag = try {
            marker.tag
        } catch (e: RemoteException) {
            throw com.google.android.gms.maps.model.RuntimeRemoteException(e)
        }
        // A tag that is not a GasStationItem, including null, makes the click do nothing.
        val extraInfo = tag as? GasStationItem
        extraInfo?.let {
            with(fragment) {
                presenter.torraTroPickerPresenter.openDetails(it)
                presenter.dismiss()
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val mapFragment = fragment
        if (item.itemId == R.id.details) {
            if (mapFragment.binding.editGroup.visibility == View.VISIBLE) {
                mapFragment.resetUi()
            } else {
                with(mapFragment) {
                    binding.editGroup.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.GONE
                    setMapPadding(halfExpandedOffset)
                    moveCameraToLast()
                }
            }
            // Returning false for any other item leaves it unconsumed.
            return true
        }
        return false
    }

    override fun onCameraMove() {
        with(fragment) {
            val target = googleMap.cameraPosition.target
            // Each camera target is pushed into the same subject that GasStationActionFunction
            // kind 5 subscribes to.
            presenter.torraTroPickerPresenter.observeCurrency().onNext(target)
            locationListener?.apply {
                position = target
                isVisible = true
            }
        }
    }

    override fun onCameraIdle() {
        with(fragment) {
            if (binding.editGroup.visibility == View.VISIBLE) {
                notifyLocation()
            } else {
                locationListener?.isVisible = false
            }
        }
    }

    override fun accept(any: Any?) {
        with(fragment) {
            when (type) {
                // Kind 1 saves the two text fields with true, then resets the form. Kind 6
                // destroys the map view, and any type other than 1, 2 or 6 dismisses.
                1 -> presenter.saveNote(binding.nameInput.text.toString(), binding.descriptionInput.text.toString(), true).also { resetUi() }
                2 -> resetUi()
                6 -> mView.onDestroy()
                else -> presenter.dismiss()
            }
        }
    }
}
