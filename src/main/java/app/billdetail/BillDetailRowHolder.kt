/*
 * Binds a BillDetailModel into the detail row. The date, odometer value and unit are copied as
 * text, and the note line is hidden when there is no note. Items of any other type leave the views
 * unchanged.
 */
package app.billdetail

import android.content.Context
import android.view.View
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.task2.FiveViewBinding
import javax.inject.Inject

class BillDetailRowHolder(private val binding: FiveViewBinding) : BaseViewHolder(binding.root) {

    @Inject
    lateinit var context: Context

    override fun setItem(item: ListItem) {
        this.item = item

        when (item) {
            is BillDetailModel -> {
                val i = item.billDetail
                binding.dateTimeText.text = i.dateTime
                binding.mileageText.text = i.odometr
                binding.mileageUnitText.text = i.odometrUnit

                val noteText = binding.noteText
                val note = i.note
                // A null note and an empty note both collapse the view with GONE. A non-empty note
                // sets the text and also sets VISIBLE again, which a recycled holder needs if it
                // hid the view earlier.
                if (note.isNullOrEmpty()) {
                    noteText.visibility = View.GONE
                } else {
                    noteText.text = note
                    noteText.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        // The cast throws for any ComponentHolder that is not a UiComponent.
        component as UiComponent
        context = component.activityBase.context.get()
    }
}
