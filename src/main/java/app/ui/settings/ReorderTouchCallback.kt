/*
 * Lets the user drag display-setting rows up and down in the fragment's list and keeps the
 * presenter's element order in step. Each move is applied to the adapter first. If that succeeds,
 * the ids of the adapter's displayed DisplaySettingsElemItem rows become the new order, and
 * elemsSubject's value is re-sorted against that order with ColumnOrderComparator. Swiping is
 * disabled, and dragging starts on a long press.
 */
package app.ui.settings

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.fuel.ColumnOrderComparator
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettingsFragment

class ReorderTouchCallback(val owner: DisplaySettingsFragment) : ItemTouchHelper.Callback() {

    /**
     * Only a DisplaySettingsElementHolder can move, and only up or down. Any other holder gets no
     * drag flags, and no holder gets swipe directions.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(
                if (viewHolder is DisplaySettingsElementHolder) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0, 0)
    }
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) { }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // get the viewHolder's and target's positions in the adapter data
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        // A drop is handled only when both rows are element rows. Dropping onto any other kind of
        // row changes nothing.
        if (viewHolder is DisplaySettingsElementHolder && target is DisplaySettingsElementHolder) {
            if (owner.adapter.moveItem(from, to)) {
                // this moves items in presentation layer, but we must reflect this changes in actual config value
                // it is a 'compare with' order
                val newOrderElems = owner.adapter.displayedItems
                        .filterIsInstance<DisplaySettingsElemItem>()
                        .map { it.id() }

                val displaySettingsPresenter = owner.presenter as DisplaySettingsPresenter2
                (displaySettingsPresenter).elemsSubject.apply {
                    // The re-sort publishes a new list, so subscribers and a later saveSettings
                    // see the dragged order.
                    this.value?.let { oldElems ->
                        this.onNext(oldElems.sortedWith(ColumnOrderComparator(0, ArrayList(newOrderElems))))
                    }
                }
            }
        }

        // Returning false means ItemTouchHelper does not call onMoved. The adapter has already
        // shifted the rows above.
        return false
    }

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }
}
