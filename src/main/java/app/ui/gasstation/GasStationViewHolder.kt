/*
 * Binds one gas station list row: setItem fills the icon, name, description, label, favorite state
 * and alias edit fields from a GasStationItem, and routes each button's clicks to an
 * ItemActionConsumer carrying the item and an action number. attachActivity must fill the fields
 * first, because setItem reads utils and activity. A row has a display mode and an edit mode.
 * ItemActionConsumer switches between them, and resetViews returns the row to display mode.
 */
package app.ui.gasstation

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.changelog.Dependencies
import app.di2.UiComponent
import app.fuel.UnitFormatter
import app.fuel2.FillPresenter
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.ui.fill.DelegatingConsumer
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.view.longClicks
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.trip.view.TripViewModelFactory

class GasStationViewHolder (val binding: TripViewModelFactory)
    : BaseViewHolder(binding.root) {

    @Inject lateinit var presenter: FillPresenter
    @Inject lateinit var utils: UnitFormatter
    @Inject lateinit var regexPatterns: Dependencies

    @Inject lateinit var activity: FragmentActivity

    @Override
    override fun setItem(item: ListItem) {
        this.item = item

        // Any other ListItem is stored but leaves the views as they were, and no click
        // subscriptions are made for it.
        if (item is GasStationItem) {

            // get basic information to display
            val location = item.location

            if (location.gas) {
                binding.iconView.setImageResource(utils.resolveAttributeResourceId(R.attr.trip_item_circle, activity))
            } else {
                binding.iconView.setImageResource(R.drawable.ic_car)
            }

            val locationProp = item.prop

            // An alias name, when set, replaces the station name in the row and prefills the edit
            // field. The hint always shows the station name, so an empty field still shows what it
            // would override.
            if (locationProp != null && !locationProp.aliasName.isNullOrEmpty()) {
                binding.aliasNameEdit.setText(locationProp.aliasName)
                binding.nameView.text = locationProp.aliasName
            } else {
                binding.aliasNameEdit.setText("")
                binding.nameView.text = location.name
            }
            binding.aliasNameEdit.hint = location.name

            // An empty alias description falls back to the station's own: aliasDesc "" with desc
            // "Ring road" shows "Ring road". When both are empty the view is hidden.
            var description = (locationProp?.aliasDesc ?: location.desc)
            description = if (description.isNotEmpty()) description else location.desc

            if (description.isEmpty()) {
                binding.descriptionView.visibility = View.GONE
            } else {
                binding.descriptionView.visibility = View.VISIBLE
            }
            binding.descriptionView.text = description

            binding.aliasDescEdit.hint = location.desc
            binding.aliasDescEdit.setText(locationProp?.aliasDesc ?: "")
            binding.labelView.text = item.label

            val favoriteButton = binding.favoriteButton
            // Selected only when the prop exists and fav is true, so a missing prop counts as not
            // favorite.
            favoriteButton.isSelected = locationProp?.fav == true

            val viewSimilar = binding.rowLayout

            // Action numbers are 0 for a row click, 1 for a long click, 2 for confirm, 3 for
            // favorite, 4 for the details icon and 5 for the station icon.
            viewSimilar.clicks().subscribe(ItemActionConsumer(this, item, 0))
            viewSimilar.longClicks().subscribe(ItemActionConsumer(this, item, 1))

            val confirmButton = binding.confirmButton
            confirmButton.clicks().subscribe(ItemActionConsumer(this, item, 2))
            binding.editButton.clicks().subscribe(DelegatingConsumer(this, 10))

            favoriteButton.clicks().subscribe(ItemActionConsumer(this, item, 3))
            binding.detailsIcon.clicks().subscribe(ItemActionConsumer(this, item, 4))
            binding.iconView.clicks().subscribe(ItemActionConsumer(this, item, 5))
        }
    }

    @Override
    override fun attachActivity(component: MotoActivityComponent) {
        // Throws unless the component is also a UiComponent. Each field is set directly from that
        // component's providers.
        component as UiComponent
        presenter = component.parentComponent.presenterProvider.get()
        val appComponent = component.appComponent
        utils = appComponent.tripRepository.get()
        regexPatterns = appComponent.feedbackRepository.get()
        activity = component.activityProvider.get()
    }

    fun resetViews() {
        binding.displayGroup.visibility = View.VISIBLE
        binding.descriptionView.visibility =
            if (binding.descriptionView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.editGroup.visibility = View.GONE
        binding.detailsIcon.visibility = View.GONE
    }
}
