/*
 * Binds the message row. setItem copies the item's text into the row, and attachActivity pulls the
 * context, screen presenter, navigator and activity out of a UiComponent. A click on the row's
 * button finishes that activity, so attachActivity must run before the first click.
 */
package app.changephone2

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.binding.ActionRowBinding
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.auth.phone.PhoneAuthPresenter
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.ActivityNavigator as MainActivityNavigator // the navigator billingRepository provides
import com.jakewharton.rxbinding2.view.RxView
import javax.inject.Inject

class ChangePhoneNumberViewHolder(
    private val binding: ActionRowBinding
) : BaseViewHolder(binding.root) {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var viewModel: PhoneAuthPresenter

    @Inject
    lateinit var router: MainActivityNavigator

    @Inject
    lateinit var activity: FragmentActivity

    override fun setItem(newItem: ListItem) {
        // Stored for every item, but the text changes only for a ChangePhoneNumberItem; any other
        // item leaves the previous text showing.
        item = newItem
        if (newItem is ChangePhoneNumberItem) {
            binding.textView.text = newItem.text
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        // Any other ComponentHolder fails here with ClassCastException.
        val component = component as UiComponent
        with (component.appComponent) {
            // Inside with, the bare name context means the component's provider, so the label is
            // needed to assign the holder's own field.
            this@ChangePhoneNumberViewHolder.context = context.get()
        }
        with (component.screenComponent) {
            viewModel = get(PhoneAuthPresenter::class.java) as PhoneAuthPresenter // the screen's presenter
        }
        with (component.appComponent) {
            this@ChangePhoneNumberViewHolder.router = billingRepository.get()
        }
        with(component) {
            activity = activityProvider.get()
        }
    }

    override fun onViewHolderCreated(parent: ViewGroup, type: Int) {
        RxView.clicks(binding.button)
                .`as`(autoDisposeOnRecycle<Any>())
                .subscribe { activity.finish() } // ActionDispatcher 1 (out)
    }
}
