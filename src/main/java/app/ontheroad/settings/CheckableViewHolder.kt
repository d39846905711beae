/*
 * Shows a SelectableItem as a row with an icon, title, subtitle and checkbox, and saves each
 * change the user makes to the box. A click anywhere on the row container toggles the box. That
 * check change updates the item and runs BtDeviceSaver with the presenter's vehicle, so
 * attachActivity must set viewModel before a change can fire.
 */
package app.ontheroad.settings

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.FragmentBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import pl.taltaza.motolog.app.ui.ontheroadsettings.TripSettingsPresenter
import javax.inject.Inject

class CheckableViewHolder(private val binding: FragmentBinding) : BaseViewHolder(binding.root as ConstraintLayout) {

    @Inject
    lateinit var viewModel: TripSettingsPresenter

    override fun attachActivity(component: ComponentHolder) {
        // Takes the presenter from the app component's provider; the component passed in must be a
        // UiComponent or the cast throws.
        viewModel = (component as UiComponent).appComponent.tripSettingsPresenterProvider.get() as TripSettingsPresenter
    }

    override fun setItem(item: ListItem) {
        this.item = item
        // An item of any other type leaves the row's views as they were.
        if (item is SelectableItem) {
            (binding.icon as ImageView).setImageResource(item.layoutRes)
            (binding.title as TextView).text = item.label
            (binding.subtitle as TextView).text = item.itemId
            val checkBox = binding.checkBox as CheckBox
            checkBox.isChecked = item.checked
            RxView.clicks(binding.container as ConstraintLayout).`as`(autoDisposeScope<Any>()).subscribe { checkBox.toggle() }
            // skipInitialValue drops the emission for the state set just above, so binding a row
            // saves nothing; only later toggles reach BtDeviceSaver.
            RxCompoundButton.checkedChanges(checkBox).skipInitialValue().`as`(autoDisposeScope<Boolean>())
                .subscribe { checked -> item.checked = checked; BtDeviceSaver(item.label, item.itemId, checked, viewModel).invoke(viewModel.vehicle) }
        }
    }
}
