package app.ui.stats

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.taltaza.motolog.app.R

/** The view binding IconTextAdapter inflates for its rows: res/layout/item_row.xml, an icon and its label. */
object Bindings {
    class ItemRowBinding(val root: View, val icon: ImageView, val label: TextView) {
        companion object {
            fun inflate(inflater: LayoutInflater): ItemRowBinding {
                val root = inflater.inflate(R.layout.item_row, null, false)
                return ItemRowBinding(root, root.findViewById<View>(R.id.icon) as ImageView, root.findViewById<View>(R.id.label) as TextView)
            }
        }
    }
}
