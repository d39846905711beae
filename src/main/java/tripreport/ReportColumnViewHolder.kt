package tripreport

import android.view.View
import android.widget.TextView
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

// the column row (lost with the form's item factory): the column's caption and its remove button, which
// takes the column out of the presenter's columns
class ReportColumnViewHolder(view: View) : BaseViewHolder(view) {

    lateinit var presenter: TripReportEditPresenter

    override fun attachActivity(component: ComponentHolder) {
        presenter = (component as UiComponent).get(TripReportEditPresenter::class.java) as TripReportEditPresenter
    }

    override fun setItem(item: ListItem) {
        super.setItem(item)
        val column = (item as ReportColumnItem).column
        itemView.findViewById<TextView>(R.id.caption_text)!!.text = column.header.ifEmpty { column.type.name }
        itemView.findViewById<View>(R.id.value_remove)!!.setOnClickListener {
            presenter.columns.onNext(presenter.columns.value.orEmpty().filter { it.id != column.id })
        }
    }
}
