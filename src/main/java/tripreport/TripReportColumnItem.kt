package tripreport

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import forms.FormRowBinding
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.report.TripReportColumn

// an ARBITRARY column row of the trip report form (named by ReportItemTouchCallback): keyed by the column's id; its
// caption and value are typed into the column itself, so a typed text does not redraw the row
class TripReportColumnItem(val column: TripReportColumn) : ListItem {

    override fun id(): String = column.id

    override val layoutResId: Int
        get() = R.layout.item_trip_report_column_edit

    override fun isSameAs(other: ListItem): Boolean = column.id == (other as TripReportColumnItem).column.id

    override val factory: (ViewGroup) -> BaseViewHolder
        get() = { parent -> ReportColumnEditHolder(FormRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)) }
}
