/*
 * Binds a BatteryOptimizationItem's title, instruction and button text into a four-view layout,
 * then wires the button to a SwitchingCallback that gets this holder and the item. attachActivity
 * fills the injected fields and must run before a click reaches the callback. Items of any other
 * type leave the views unchanged.
 */
package app.ui.items

import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.callbacks2.SwitchingCallback
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.PreferenceStore
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.reminder.ReminderPresenter
import app.task2.FourViewBinding
import javax.inject.Inject

/**
 * Shows one battery optimization instruction with its action button.
 */
class InstructionViewHolder(val binding: FourViewBinding)
    : BaseViewHolder(binding.rootView as ConstraintLayout) {

    @Inject lateinit var navigationHelper: PreferenceStore
    @Inject lateinit var activity: FragmentActivity
    @Inject lateinit var presenter: ReminderPresenter

    override fun setItem(item: ListItem) {
        super.setItem(item)
        if (item is BatteryOptimizationItem) {
            binding.run {
                (title as TextView).setText(item.titleResId)
                (subtitle as TextView).setText(item.instructionResId)
                val actionButton: TextView = action as Button
                actionButton.setText(item.buttonTextResId)
                // Every bind subscribes a new SwitchingCallback with kind 9 that captures the
                // current item, so a click acts on the row now shown.
                q4.a_2.a(actionButton)
                        .F(S4.a_2.a())
                        .a(SwitchingCallback(9, this@InstructionViewHolder, item))
            }
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        component as UiComponent
        navigationHelper = component.appComponent.vehicleRepository.get() as PreferenceStore
        activity = component.activityProvider.get() as FragmentActivity
        // The presenter comes from the presenter component. The other two fields come from the app
        // component and the activity provider.
        presenter = component.presenterComponent.revenueProvider.get() as ReminderPresenter
    }
}
