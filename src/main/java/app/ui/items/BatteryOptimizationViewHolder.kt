/*
 * View holder for a battery optimization row whose two clickable views both lead to
 * BatteryOptimizationActivity through BatteryOptimizationNavigator. attachActivity must run before
 * any click, because the navigators read the lateinit activity and navigationHelper fields that it
 * fills from the UI component.
 */
package app.ui.items

import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import app.fuel.PreferenceStore
import app.layout.ButtonGroupBinding
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import javax.inject.Inject

class BatteryOptimizationViewHolder(val binding: ButtonGroupBinding)
    : BaseViewHolder(binding.rootView as ConstraintLayout) {

    @Inject lateinit var preferenceStore: PreferenceStore
    @Inject lateinit var activity: FragmentActivity
    @Inject lateinit var navigationHelper: ActivityNavigator

    override fun setItem(item: ListItem) {
        super.setItem(item)
        binding.run {
            // Each bind subscribes a navigator with kind 0 for the primary view and kind 1 for the
            // button. The holder's fields are read only when a click fires.
            q4.a_2.a(primaryView as ConstraintLayout)
                    .a(BatteryOptimizationNavigator(this@BatteryOptimizationViewHolder, 0))
            q4.a_2.a(secondaryView as Button)
                    .a(BatteryOptimizationNavigator(this@BatteryOptimizationViewHolder, 1))
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        component as UiComponent
        component.appComponent.run {
            // Each provider result is cast to its field type, so a provider that returns another
            // type throws ClassCastException here.
            preferenceStore = vehicleRepository.get() as PreferenceStore
            activity = component.activityProvider.get() as FragmentActivity
            navigationHelper = billingRepository.get() as ActivityNavigator
        }
    }
}
