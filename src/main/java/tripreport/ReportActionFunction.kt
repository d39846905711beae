/*
 * Applies one action to a TripReportFragment, picked by position: 0 sets the toolbar subtitle, 1
 * replaces the adapter's rows, and any other value starts dragging a row.
 */
package tripreport

import pl.taltaza.motolog.app.ui.report.TripReportFragment

import app.recycler.ListItem
import androidx.recyclerview.widget.RecyclerView

/**
 * An action that takes a value and does something with it.
 */
class ReportActionFunction(report: TripReportFragment, position: Int) : Function1<Any, Unit> {

    val position: Int
    val report: TripReportFragment

    /**
     * Each branch casts its argument, so a value of the wrong type throws ClassCastException.
     */
    override fun invoke(p1: Any) {
        when (position) {

            0 -> {
                p1 as String; report.binding.toolbar.subtitle = p1
            }

            1 -> {
                p1 as List<ListItem>; report.adapter.setItems(p1)
            }

            else -> {
                p1 as RecyclerView.ViewHolder; report.itemTouchHelper.startDrag(p1)
            }

        }

    }

    init {
        this.report = report
        this.position = position

    }

}
