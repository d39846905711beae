/*
 * Lists fuel types in a spinner. The open list shows each type's icon and name, while the closed
 * spinner shows only the icon. Both views come from the base ArrayAdapter's layout and are then
 * edited.
 */
package app.fuel2

import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.fuel.FuelCategories

class UnitSpinnerAdapter(activity: FragmentActivity) : ArrayAdapter<FuelCategories.FuelType>(activity, 2131558529) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = super.getDropDownView(position, convertView, parent)
        val item = getItem(position)
        val t = v.findViewById<CheckedTextView>(android.R.id.text1)!!
        if (item != null) {
            t.setCompoundDrawablesWithIntrinsicBounds(item.iconResId, 0, 0, 0)
            // This converts 6 dp to pixels, rounding to the nearest pixel; at density 2.0 it
            // computes 6 × 2 + 0.5 = 12.5, which truncates to 12.
            t.compoundDrawablePadding = (6 * context.resources.displayMetrics.density + 0.5f).toInt()
            t.setText(item.nameResId)
        }
        return v
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = super.getView(position, convertView, parent)
        val item = getItem(position)
        val t = v.findViewById<TextView>(android.R.id.text1)!!
        if (item != null) {
            t.setCompoundDrawablesWithIntrinsicBounds(item.iconResId, 0, 0, 0)
        }
        // The text is cleared even when the item is null, so the closed spinner never shows the
        // base adapter's text.
        t.text = ""
        return v
    }
}
