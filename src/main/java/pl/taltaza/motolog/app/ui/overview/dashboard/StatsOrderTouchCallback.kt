package pl.taltaza.motolog.app.ui.overview.dashboard

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Reordering of the dashboard's stat groups. The stat group rows (and the saved order,
 * PreferenceStore.statsListOrder) belong to the stat group engine, which is not built, so no row
 * can be dragged or swiped.
 */
class StatsOrderTouchCallback(val owner: DashboardFragment) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(0, 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
        false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
