/*
 * Describes one location row in the trip list. It carries the station, an optional user override
 * (TorraTroProp) and display flags. The favorite flag chooses both the holder factory and the
 * layout, and isSameContent decides whether a row with the same id needs rebinding.
 */
package pl.taltaza.motolog.app.ui.trip.view

import adapter.IdCallback
import adapter.ViewHolderProvider
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.gasstation.TorraTroProp
import app.recycler.ListItem

class LocationItem(
    val id: String, val imageRes: Int, val topTime: String,
    val desc: String?, val torraTro: TorraTro, val locationProp: TorraTroProp?,
    val favorite: Boolean, val custom: Boolean, val extra: IdCallback?) :
    ListItem {

    /**
     * Favorite items use factory 0 and the first layout, and all other items use factory 1 and the
     * second layout, so changing favorite changes the view type.
     */
    override fun createHolder(): ViewHolderProvider {
        return if (favorite)
            ViewHolderFactory(0)
        else
            ViewHolderFactory(1)
    }

    override fun getLayoutRes() = if (favorite) 2131558815 else 2131558816

    override fun id(): String = id

    /**
     * Compares what the row displays rather than the raw fields. It checks the effective name (a
     * non-empty alias, otherwise the station name), then the effective description, then imageRes,
     * topTime, desc, id, torraTro, range and favorite. custom and extra are never compared. For
     * example, an item with alias name "Home" matches an unaliased item whose station is named
     * "Home" at the name step.
     */
    override fun isSameContent(other: ListItem): Boolean {

        val otherItem = other as? LocationItem
        val name = if (!(locationProp?.aliasName.isNullOrEmpty()))
            locationProp?.aliasName else torraTro.name
        val otherName = if (otherItem == null) null
            else if (!(otherItem.locationProp?.aliasName.isNullOrEmpty()))
            otherItem.locationProp?.aliasName else otherItem.torraTro.name
        if (name == otherName) {
            val description = if (!(locationProp?.aliasDesc.isNullOrEmpty()))
                locationProp?.aliasDesc else torraTro.desc
            val item = other as LocationItem
            val otherDescription = if (!(item.locationProp?.aliasDesc.isNullOrEmpty()))
                item.locationProp?.aliasDesc else item.torraTro.desc
            if (description == otherDescription) {
                if ((imageRes == item.imageRes && topTime == item.topTime) &&
                    desc == item.desc && id == item.id) {
                    return if (torraTro == item.torraTro) {
                        if ((locationProp?.range == item.locationProp?.range && favorite == item.favorite)) true else false
                    } else false
                }
                return false
            }
            return false
        }
        return false
    }
}
