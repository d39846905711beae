/*
 * A form row for the vehicle-type layout. Its id is the layout's resource id as text, so every
 * instance shares one id.
 */
package app.ui.form

import androidx.annotation.LayoutRes
import app.recycler.ListItem
import app.screen.FinancesFunction
import pl.taltaza.motolog.app.R

class ViewTypeItem : ListItem {

    override fun id() = R.layout.view_vehicle_type.toString()
    @LayoutRes override fun layoutId(): Int = R.layout.view_vehicle_type
    override fun viewHolderFactory() = FinancesFunction(19)

    override fun isSameAs(other: ListItem): Boolean {
        return true
    }
}
