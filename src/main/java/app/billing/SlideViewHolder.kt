/*
 * Binds a SubscriptionCarouselListItem into a vertical inner list inside a card sized to a
 * fraction of the screen width. attachActivity must run before onViewHolderCreated, which reads
 * the activity to measure the display and to build the adapter. setItem in turn relies on that
 * adapter already existing, so it can only be called after onViewHolderCreated.
 */
package app.billing

import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ItemAdapter
import app.recycler.ListItem
import app.ui.bind.MultiTypeHolder
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity

class SlideViewHolder(private val binding: SubscriptionCarouselItemBinding) : BaseViewHolder(binding.root) {
    @Inject lateinit var activity: FragmentActivity
    private lateinit var adapter: ItemAdapter
    override fun setItem(item: ListItem) {
        this.item = item
        if (item is SubscriptionCarouselListItem) {
            adapter.setItems(item.items)
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        activity = (component as UiComponent).activityProvider.get() as FragmentActivity
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        val isLandscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        // Landscape cards take 60% of the width and portrait cards 88%. For example, a 1080 px
        // portrait screen gives 1080 × 0.88 = 950.4, truncated by toInt to 950 px.
        val paddingFactor = if (isLandscape) 0.6 else 0.88
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        // Item takes only a part of the screen width
        itemView.layoutParams = RecyclerView.LayoutParams((screenWidth*paddingFactor).toInt(),
                RecyclerView.LayoutParams.WRAP_CONTENT)
        adapter = ItemAdapter((activity as BaseActivity).componentOnCreate as ComponentHolder, 0)
        // The default LinearLayoutManager orientation is vertical, so the card's rows stack top to
        // bottom.
        binding.first.layoutManager = LinearLayoutManager(itemView.context)
        binding.first.adapter = adapter
        (binding.first.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }
}
