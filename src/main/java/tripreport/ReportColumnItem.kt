package tripreport

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.report.TripReportColumn

// a column row of the trip report form (lost; named by ReportItemTouchCallback): keyed by the column's id
class ReportColumnItem(val column: TripReportColumn) : ListItem {

    override fun id(): String = column.id

    override val layoutResId: Int
        get() = R.layout.item_trip_report_column

    override fun isSameAs(other: ListItem): Boolean = column == (other as ReportColumnItem).column

    override val factory: (ViewGroup) -> BaseViewHolder
        get() = { parent -> ReportColumnViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_trip_report_column, parent, false)) }
}
