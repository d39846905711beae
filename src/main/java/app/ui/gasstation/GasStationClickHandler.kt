package app.ui.gasstation

import android.os.RemoteException
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import pl.taltaza.motolog.app.R

/**
 * One listener for several callbacks. type selects what accept does.
 */
internal class GasStationClickHandler(private val fragment: GasStationMapFragment, private val type: Int) :
        Toolbar.OnMenuItemClickListener, W4.e<Any?>, Y1.e, Y1.c_2, Y1.d {

    override fun b(marker: a2.d) {
        // the marker's tag holds the item it was created for
        val tag = try {
            // A RemoteException from the marker is rethrown wrapped, not swallowed.
            M1.d.c(marker.a.zzi())
        } catch (e: RemoteException) {
            throw J2.n_2(e)
        }
        // Markers whose tag is not a GasStationItem are ignored.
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
            // Acts as a toggle. A visible edit group is reset. Otherwise the edit group replaces
            // the list and the map is padded to the half-expanded offset.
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
            return true
        }
        return false
    }

    override fun c() {
        with(fragment) {
            // The camera target goes to the presenter and, if the location marker exists, to that
            // marker.
            val target = googleMap.d().a
            presenter.torraTroPickerPresenter.observeCurrency().d(target)
            locationListener?.apply {
                a(target)
                c(true)
            }
        }
    }

    override fun a() {
        with(fragment) {
            // Outside edit mode, the marker gets c(false), the opposite of the c(true) set in c().
            if (binding.editGroup.visibility == View.VISIBLE) {
                notifyLocation()
            } else {
                locationListener?.c(false)
            }
        }
    }

    override fun accept(any: Any?) {
        with(fragment) {
            when (type) {
                // Type 1 saves both inputs, then resets. Type 2 only resets, type 6 calls
                // mView.c(), and any other type dismisses.
                1 -> presenter.saveNote(binding.nameInput.text.toString(), binding.descriptionInput.text.toString(), true).also { resetUi() }
                2 -> resetUi()
                6 -> mView.c()
                else -> presenter.dismiss()
            }
        }
    }
}
