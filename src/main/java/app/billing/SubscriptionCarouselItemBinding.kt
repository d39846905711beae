/*
 * Pairs a plan slide's root view with the list that shows its rows, found once at inflation.
 */
package app.billing

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import pl.taltaza.motolog.app.R

/** View binding of subscription_carousel_item: a plan's slide and the list of its rows. */
class SubscriptionCarouselItemBinding(private val rootView: View, @JvmField val first: RecyclerView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SubscriptionCarouselItemBinding {
            // Inflated with a null parent, so the root gets no layout params; the container it is
            // added to supplies them.
            val root = inflater.inflate(R.layout.subscription_carousel_item, null, false)
            // Throws through !! if carousel_item_list is missing.
            return SubscriptionCarouselItemBinding(root, root.findViewById<RecyclerView>(R.id.carousel_item_list)!!)
        }
    }
}
