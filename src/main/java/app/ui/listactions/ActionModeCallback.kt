/*
 * Drives the contextual action bar for a selectable trip list, using the adapter's
 * actionModeCallback kind to tell the trip auto mode list (kind 2) from the trip mode list.
 * Creation inflates the matching bottom menu. Preparation shows the edit action only while at most
 * one distinct id is selected. A click either opens the editor for the first selected item and
 * finishes the mode, or sends all selected trips to the presenter for deletion. Destruction clears
 * the selection and detaches the mode from the adapter.
 */
package app.ui.listactions

import pl.taltaza.motolog.app.R

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import items.VehicleTripItem
import viewmodels.TripModeInfoVM2 as AutoTripItem
import pl.taltaza.motolog.app.ui.tripautomode.list.TripAutoModeListFragment
import pl.taltaza.motolog.app.ui.tripmode.list.TripModeListFragment

/**
 * The adapter holds the selection state (selectedIds, itemsById, actionMode), and its
 * actionModeCallback supplies the kind and the fragment target that each method casts to a list
 * fragment.
 */
class ActionModeCallback(
    val adapter: SelectableAdapter<*>
) : ActionMode.Callback {

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Kind 2 is the trip auto mode list, any other kind the trip mode list
        val menuResId = when (adapter.actionModeCallback.kind) {
            2 -> R.menu.trip_auto_mode_fragment_bottom_nav
            else -> R.menu.trip_mode_fragment_bottom_nav
        }

        mode.menuInflater.inflate(menuResId, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        val modeCallback = adapter.actionModeCallback
        when (modeCallback.kind) {

            2 -> {
                val listAdapter = (modeCallback.target as TripAutoModeListFragment).tripAutoModeListAdapter
                // Counting through a HashSet ignores repeated ids, so a selection of ids 7 and 7
                // counts as one and keeps edit available.
                if (HashSet(listAdapter.selectedIds).size > 1) {
                    menu.findItem(R.id.action_trip_mode_edit).setEnabled(false).setVisible(false)
                } else {
                    menu.findItem(R.id.action_trip_mode_edit).setEnabled(true).setVisible(true)
                }
            }

            else -> {
                val listAdapter = (modeCallback.target as TripModeListFragment).tripModeListAdapter
                if (HashSet(listAdapter.selectedIds).size > 1) {
                    menu.findItem(R.id.action_trip_mode_edit).setEnabled(false).setVisible(false)
                } else {
                    menu.findItem(R.id.action_trip_mode_edit).setEnabled(true).setVisible(true)
                }
            }
        }
        return false
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        val listAdapter = adapter
        val modeCallback = listAdapter.actionModeCallback
        // Items follow the order of selectedIds; an id missing from itemsById maps to null and
        // would fail the casts below.
        val selectedItems = listAdapter.selectedIds.map { listAdapter.itemsById[it] }
        return when (modeCallback.kind) {
            2 -> {
                when (item.itemId) {
                    R.id.action_trip_mode_edit -> {
                        val fragment = modeCallback.target as TripAutoModeListFragment
                        // Only the first selected item is edited, which matches the preparation
                        // step that hides edit for more than one distinct id; an empty selection
                        // throws here.
                        val vehicleTripItem = selectedItems[0] as VehicleTripItem
                        fragment.navigationHelper.openTripAutoModeEdit(
                            fragment.activity, vehicleTripItem.vehicle!!, vehicleTripItem.tripAutoMode
                        )
                        // Finishing the mode leads the framework to call onDestroyActionMode,
                        // which clears the selection.
                        fragment.tripAutoModeListAdapter.actionMode!!.finish()
                        true
                    }
                    R.id.action_trip_mode_delete -> {
                        val fragment = modeCallback.target as TripAutoModeListFragment
                        val tripAutoModeListPresenter = fragment.tripAutoModeListPresenter
                        // Delete leaves the action mode open and passes every selected item to the
                        // confirmation dialog (BaseListFragment shows it for the presenter's
                        // actionSubject).
                        tripAutoModeListPresenter.actionSubject.onNext(
                            selectedItems.map { (it as VehicleTripItem).tripAutoMode }
                        )
                        true
                    }
                    else -> false
                }
            }
            else -> {
                when (item.itemId) {
                    R.id.action_trip_mode_edit -> {
                        val fragment = modeCallback.target as TripModeListFragment
                        val autoTripItem = selectedItems[0] as AutoTripItem
                        fragment.navigationHelper.openTripModeEdit(
                            fragment.activity, autoTripItem.vehicle, autoTripItem.tripMode
                        )
                        fragment.tripModeListAdapter.actionMode!!.finish()
                        true
                    }
                    R.id.action_trip_mode_delete -> {
                        val fragment = modeCallback.target as TripModeListFragment
                        val tripModeListPresenter = fragment.tripModeListPresenter
                        // Delete for the trip mode list works like the auto mode branch, passing
                        // every selected tripMode while the action mode stays open.
                        tripModeListPresenter.actionSubject.onNext(
                            selectedItems.map { (it as AutoTripItem).tripMode }
                        )
                        true
                    }
                    else -> false
                }
            }
        }
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        // The selection is cleared before the refresh so every row redraws unselected; setting
        // actionMode to null leaves the adapter with no active mode.
        this@ActionModeCallback.adapter.selectedIds.clear()
        this@ActionModeCallback.adapter.notifyDataSetChanged()
        this@ActionModeCallback.adapter.actionMode = null
    }
}
