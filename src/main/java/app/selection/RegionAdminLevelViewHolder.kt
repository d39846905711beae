/*
 * Binds a row listing a country's admin levels as radio buttons, each labelled with that level's
 * region names. The level picked is written into the trip preferences' per-country map.
 * attachActivity must run before a pick, because the listener reads the presenter it sets.
 */
package app.selection

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.border.RegionMetaData
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.ontheroadsettings.TripSettingsPresenter

/** A [SelectionItem] row: the country's name and one choice per admin level (with its regions); a level picked is stored for the country. */
class RegionAdminLevelViewHolder(parent: ViewGroup) :
    BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_region_admin_level, parent, false)) {

    lateinit var presenter: TripSettingsPresenter

    override fun attachActivity(component: ComponentHolder) {
        presenter = (component as UiComponent).appComponent.tripSettingsPresenterProvider.get()
    }

    override fun setItem(item: ListItem) {
        super.setItem(item)
        val row = item as SelectionItem
        val country = row.region.regionAsset.countryCode
        itemView.findViewById<TextView>(R.id.region_name)!!.text = row.region.name ?: country
        val levels = itemView.findViewById<RadioGroup>(R.id.region_admin_levels)!!
        // Adding an already checked button to the group fires the change listener, so it is
        // removed before the rebuild to keep binding from storing a level.
        levels.setOnCheckedChangeListener(null)
        levels.removeAllViews()
        for ((level, regions) in row.adminLevels.toSortedMap()) {
            val names = (regions as? List<*>).orEmpty().filterIsInstance<RegionMetaData>().map { it.name ?: it.regionAsset.isoId }
            levels.addView(RadioButton(itemView.context).apply {
                // The level number serves as the button id, so the listener's checked id is the
                // level itself.
                id = level
                text = itemView.context.getString(R.string.region_admin_level, level, names.joinToString(", "))
                isChecked = level == row.adminLevel
            })
        }
        levels.setOnCheckedChangeListener { _, level ->
            val stored = presenter.tripPreferences.regionAdminLevel()
            // Copies the map with this country's entry added or replaced and stores the copy;
            // {"PL" to 4} with level 6 picked becomes {"PL" to 6}.
            stored.set(stored.get() + (country to level))
        }
    }
}
