/*
 * Binds a MessageItem into a row that shows its text and offers a billing button and a dismiss
 * button. Both buttons forward to ClickListener, which reads presenter, navigationHelper and
 * activity from this holder. For that reason, attachActivity must have set those fields before any
 * click arrives.
 */
package pl.taltaza.motolog.app.ui.trip.view

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.uber.autodispose.autoDispose
import app.binding.ConstraintQuadBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import javax.inject.Inject

class MessageHolder(
    val binding: ConstraintQuadBinding
) : BaseViewHolder(binding.root) {

    @Inject
    lateinit var presenter: TripViewModel
    @Inject
    lateinit var navigationHelper: ActivityNavigator
    @Inject
    lateinit var activity: FragmentActivity

    /**
     * The subscriptions are made once, when the view holder is created, rather than on every bind,
     * and they are disposed when the holder is recycled. The billing button passes action 0 and
     * the dismiss button passes action 1.
     */
    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        RxView.clicks(binding.billingButton)
            .autoDispose(autoDisposeOnRecycle())
            .subscribe(ClickListener(this, 0))
        RxView.clicks(binding.dismissButton)
            .autoDispose(autoDisposeOnRecycle())
            .subscribe(ClickListener(this, 1))
    }

    override fun setItem(item: ListItem) {
        super.setItem(item)
        // Any item that is not a MessageItem leaves the text empty instead of throwing.
        val messageItem = item as? MessageItem
        (binding.bottomView as TextView).text = messageItem?.message ?: ""
    }

    override fun attachActivity(component: ComponentHolder) {
        val uiComponent = component as UiComponent
        presenter = uiComponent.component.statsCalculator.get()
        navigationHelper = uiComponent.appComponent.billingRepository.get()
        activity = uiComponent.activityProvider.get()
    }
}
