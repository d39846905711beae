/*
 * Lets the user reorder report columns by long-press drag. Rows move up or down only, and swiping
 * is off. A move between two column rows reorders the adapter, then re-emits the presenter's
 * columns sorted into the new displayed order.
 */
package tripreport

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import pl.taltaza.motolog.app.ui.report.TripReportFragment

import app.fuel.ColumnOrderComparator

class ReportItemTouchCallback(val report: TripReportFragment) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
    }

    override fun isLongPressDragEnabled(): Boolean = true

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition
        // Both rows must be column holders and the adapter must accept the move. Dragging a column
        // onto a non-column row therefore changes nothing.
        if ((viewHolder is ReportColumnViewHolder || viewHolder is ReportColumnEditHolder)
            && (target is ReportColumnViewHolder || target is ReportColumnEditHolder)
            && report.adapter.moveItem(fromPosition, toPosition)
        ) {
            val presenter = report.presenter as TripReportEditPresenter
            // These are the ids of the column rows in their new display order, handed to
            // ColumnOrderComparator to sort the presenter's column list. For example, after a drag
            // to the top, that column's id comes first.
            val columnIds = report.adapter.displayedItems
                .filter { it is ReportColumnItem || it is TripReportColumnItem }
                .map { it.id() }
            presenter.columns.value?.apply {
                presenter.columns.onNext(
                    sortedWith(
                        ColumnOrderComparator(1, columnIds)
                    )
                )
            }

        }
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

}
