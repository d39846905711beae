/*
 * Binds a vehicle target row. It shows the vehicle name, and a tap on the second layout calls
 * showVendingTarget on the injected ActivityNavigator with the injected activity and that vehicle.
 */
package app.zentavel

import androidx.fragment.app.FragmentActivity
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import app.layouts.ButtonGroupBinding
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import com.jakewharton.rxbinding3.view.clicks
import javax.inject.Inject

class ImportVehicleViewHolder(private val binding: ButtonGroupBinding)
    : BaseViewHolder(binding.root) {

    @Inject
    lateinit var fuelRepository: ActivityNavigator

    @Inject
    lateinit var activity: FragmentActivity

    override fun setItem(item: ListItem?) {
        this.item = item
        // Non-vehicle items return early, with no click handler.
        val data = item as? ImportVehicleTargetItem ?: return

        binding.payload.text = data.vehicle.name

        binding.secondLayout
                .clicks()
                .subscribe {
                    fuelRepository.showVendingTarget(activity, data.vehicle)
                }
    }

    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent).also {
            // Both lateinit fields are set here, so this must run before a tap reaches the click
            // handler.
            fuelRepository = it.appComponent.activityNavigatorProvider.get()
            activity = it.fragmentActivityProvider.get()
        }
    }

    companion object
}
