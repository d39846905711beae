/*
 * Card holder that, for an ActionHandler item, shows whichever past and future bill warnings
 * apply, one per line, and wires two click handlers. attachActivity supplies the navigator and the
 * activity. It must run before setItem, which reads the activity to fetch strings.
 */
package app.bill.edit

import androidx.fragment.app.FragmentActivity
import app.R
import app.binding.CardFormBinding
import app.di2.MotoActivityComponent
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import javax.inject.Inject

internal class WarningsViewHolder(private val binding: CardFormBinding)
    : BaseViewHolder(binding.root) {

    @Inject lateinit var navigator: ActivityNavigator
    @Inject lateinit var activity: FragmentActivity

    override fun setItem(item: ListItem?) {
        super.setItem(item)

        // Items that are not an ActionHandler leave the card's views as they were.
        if (item is ActionHandler) {
            val msg = ArrayList<String>()
            if (item.showPastWarning) {
                msg.add(activity.getString(R.string.bill_past_warning))
            }
            if (item.showFutureWarning) {
                msg.add(activity.getString(R.string.bill_future_warning))
            }
            // With neither flag set, the text becomes empty.
            binding.textView.text = msg.joinToString("\n")

            // The image gets WarningsClickHandler kind 0 and the button gets kind 1.
            q4.a_2.a(binding.firstImage).a(WarningsClickHandler(this, 0))

            q4.a_2.a(binding.button).a(WarningsClickHandler(this, 1))
        }
    }

    override fun attachActivity(component: MotoActivityComponent) {
        val c = component as UiComponent
        navigator = c.appComponent.navigatorProvider.get()
        activity  = c.activityProvider.get()
    }
}
