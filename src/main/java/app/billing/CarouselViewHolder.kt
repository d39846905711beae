/*
 * Binds a ProductListItem into a horizontally scrolling inner list that snaps from one item to the
 * next. attachActivity must first fill activity and presenter. onViewHolderCreated then builds the
 * adapter and attaches it to secondList, and only after that can setItem push the products. The
 * first setItem also subscribes to the presenter's subscriptionState, so each later state change
 * redraws the current products on the main thread.
 */
package app.billing

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.binding.DualListBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ItemAdapter
import app.recycler.ListItem
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity

/**
 * The holder's root view is firstList, while the products are shown in secondList.
 */
class CarouselViewHolder(private val binding: DualListBinding) : BaseViewHolder(binding.firstList) {
    @Inject lateinit var activity : FragmentActivity
    @Inject lateinit var presenter: PlanMarker
    private lateinit var adapter: ItemAdapter
    /**
     * Set on the first bind, so rebinding this holder to another ProductListItem keeps one
     * subscription instead of adding another.
     */
    private var subscribed = false
    override fun setItem(item: ListItem) {
        this.item = item
        if (item is ProductListItem) {
            adapter.setItems(item.items as List<ListItem>)
            if (!subscribed) {
                subscribed = true
                (presenter as PurchaseViewModel).subscriptionState.let {
                    // Refresh the shown products when the subscription state changes
                    it.observeOn(AndroidSchedulers.mainThread()).subscribe { adapter.notifyDataSetChanged() }
                }
            }
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        activity = (component as UiComponent).activityProvider.get() as FragmentActivity
        presenter = component.parentComponent.planMarker.get() as PlanMarker
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        // Reads the lateinit activity, so attachActivity must have run first or Kotlin throws
        // UninitializedPropertyAccessException.
        adapter = ItemAdapter((activity as BaseActivity).componentOnCreate as ComponentHolder, 0)
        val horizontalLayoutManager = LinearLayoutManager(
                itemView.context, RecyclerView.HORIZONTAL, false)
        binding.secondList.layoutManager = horizontalLayoutManager
        binding.secondList.adapter = adapter
        (binding.secondList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Ensure snaping to one element like full screen view pager
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(binding.secondList)
    }
}
