package tripreport

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.bill.mapper.getColumnHeader
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R

// the column row (lost with the form's item factory): the column's caption (its header, else its type's label), its
// drag handle, which asks the screen to drag the row (the presenter's actionSubject), and its remove button, which
// takes the column out of the presenter's columns
class ReportColumnViewHolder(view: View) : BaseViewHolder(view) {

    lateinit var presenter: TripReportEditPresenter

    override fun attachActivity(component: ComponentHolder) {
        presenter = (component as UiComponent).get(TripReportEditPresenter::class.java) as TripReportEditPresenter
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setItem(item: ListItem) {
        super.setItem(item)
        val column = (item as ReportColumnItem).column
        itemView.findViewById<TextView>(R.id.caption_text)!!.text = getColumnHeader(column, itemView.context)
        itemView.findViewById<View>(R.id.value_move)!!.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) presenter.actionSubject.onNext(this)
            false
        }
        itemView.findViewById<View>(R.id.value_remove)!!.setOnClickListener {
            presenter.columns.onNext(presenter.columns.value.orEmpty().filter { it.id != column.id })
        }
    }
}
