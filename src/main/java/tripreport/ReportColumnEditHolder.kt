package tripreport

import android.annotation.SuppressLint
import android.view.MotionEvent
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import forms.FormRowBinding
import pl.taltaza.motolog.app.ui.common.bindEditText

// the ARBITRARY column row (named by ReportItemTouchCallback and the row factory): its caption and its
// value, typed into the column the form saves, its drag handle, which asks the screen to drag the row (the presenter's
// actionSubject, as ReportColumnViewHolder's does), and its remove button, which takes the column out of the presenter's columns
class ReportColumnEditHolder(val binding: FormRowBinding) : BaseViewHolder(binding.root) {

    lateinit var presenter: TripReportEditPresenter

    override fun attachActivity(component: ComponentHolder) {
        presenter = (component as UiComponent).get(TripReportEditPresenter::class.java) as TripReportEditPresenter
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setItem(item: ListItem) {
        super.setItem(item)
        val column = (item as TripReportColumnItem).column
        binding.captionEdit.setText(column.header)
        binding.valueEdit.setText(column.value)
        binding.captionEdit.bindEditText(autoDisposeScope()) { column.header = it }
        binding.valueEdit.bindEditText(autoDisposeScope()) { column.value = it }
        binding.valueMove.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) presenter.actionSubject.onNext(this)
            false
        }
        binding.valueRemove.setOnClickListener {
            presenter.columns.onNext(presenter.columns.value.orEmpty().filter { it.id != column.id })
        }
    }
}
