/*
 * Spinner adapter for LabeledValue items whose drop-down rows show the item's CostDisplayMode icon
 * to the left of its label.
 */
package app.fuel2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import app.fuel.UnitFormatter

class ThirdIconSpinnerAdapter(context: Context, resource: Int, objects: List<LabeledValue<*>>) : ArrayAdapter<LabeledValue<*>>(context, resource, objects) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Only the drop-down row is customized; the collapsed spinner view keeps the plain
        // ArrayAdapter text.
        val view = super.getDropDownView(position, convertView, parent)
        val item = getItem(position)
        val textView = view.findViewById<CheckedTextView>(android.R.id.text1)
        if (item != null) {
            // Every item's value must be a CostDisplayMode, or this cast throws
            // ClassCastException.
            val icon = (item.value as CostDisplayMode).iconResId
            textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
            textView.setCompoundDrawablePadding(UnitFormatter.UnitLabels.scaleByDensity(6, getContext()))
            textView.setText(item.label)
        }
        return view
    }
}
