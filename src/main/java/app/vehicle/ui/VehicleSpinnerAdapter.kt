/*
 * Builds spinner rows from a single layout and reuses convertView when one is given. When a hint
 * is set, it writes the hint into a second TextView; it writes the item's vehicle name into text1,
 * but only when that name is not null.
 */
package app.vehicle.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import pl.taltaza.motolog.app.ui.common.VehicleItem

class VehicleSpinnerAdapter(
    activity: AppCompatActivity,
    private val hintText: String?
) : ArrayAdapter<VehicleItem>(activity, 2131558858) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)

        val v = convertView ?: LayoutInflater.from(parent.context).inflate(2131558858, parent, false)

        if (hintText != null) {
            // The !! throws if the inflated or recycled view lacks this TextView.
            v.findViewById<TextView>(2131363668)!!
                    .text = hintText
        }
        val name = item?.vehicle?.name
        // A null item or name leaves whatever text a recycled view already held.
        if(name != null){
            v.findViewById<TextView>(android.R.id.text1)!!
                .text = name
        }

        return v
    }

}
