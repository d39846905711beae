package app.ui.vehicle

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.task2.FiveViewBinding

/**
 * The stat card holder of [VehicleItem]: the vehicle screen's case (kind 12) of the shared
 * multi-layout holder. binding holds the icon, the name, the value and the unit, in that order.
 */
internal class VehicleItemHolder(val binding: FiveViewBinding) : BaseViewHolder(binding.root as ConstraintLayout) {

    override fun setItem(item: ListItem) {
        super.setItem(item)
        val model = (item as VehicleItem).model
        val context = binding.root.context
        (binding.first as ImageView).setImageResource(model.position)
        // The name falls back to the definition's details name when the model has no note.
        (binding.second as TextView).text = model.note ?: model.displaySettingsElemDef.detailsNameProvider.invoke(context)
        // enabled is nullable: true, false and null each get their own color.
        val colorRes: Int = when (model.enabled) {
            true -> 2131099686
            false -> 2131100787
            else -> 2131099811
        }
        val value = binding.third as TextView
        value.setTextColor(ContextCompat.getColor(context, colorRes))
        value.text = model.value
        // The unit shows only when the definition allows a unit and the text is non-empty.
        // Otherwise it is GONE, so it takes no space.
        val unit = binding.fourth as TextView
        if (model.displaySettingsElemDef.detailsWithUnit && model.unit.isNotEmpty()) {
            unit.visibility = View.VISIBLE
            unit.text = model.unit
        } else {
            unit.visibility = View.GONE
        }
    }
}
