/*
 * Keeps a plan title row's root and its three text views, found once at inflation, so the row's
 * holder can set them without further lookups.
 */
package app.billing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import pl.taltaza.motolog.app.R

/** View binding of item_title: a plan's badge, name and "yours" mark. */
class ItemTitleBinding(
    private val rootView: View,
    @JvmField val badgeText: TextView,
    @JvmField val titleText: TextView,
    @JvmField val ownedText: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemTitleBinding {
            // The row is always inflated detached. attachToParent only decides whether it is added
            // afterwards, and with a null parent nothing is added.
            val root = inflater.inflate(R.layout.item_title, parent, false)
            if (attachToParent) parent?.addView(root)
            // Each lookup uses !!, so a layout missing any of the three ids throws here.
            return ItemTitleBinding(root, root.findViewById<TextView>(R.id.badge_text)!!, root.findViewById<TextView>(R.id.title_text)!!, root.findViewById<TextView>(R.id.owned_text)!!)
        }
    }
}
