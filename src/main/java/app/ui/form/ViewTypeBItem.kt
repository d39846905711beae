/*
 * A form row showing the motorcycle vehicle-type layout. The Int argument is ignored.
 */
package app.ui.form

import androidx.annotation.LayoutRes
import app.recycler.ListItem
import app.screen.FinancesFunction
import app.ui.TagItem
import pl.taltaza.motolog.app.R

class ViewTypeBItem(ignored: Int) : TagItem("", 2) {

    constructor() : this(0)

    @LayoutRes override fun layoutId(): Int = R.layout.view_motorcycle_vehicle_type
    override fun viewHolderFactory() = FinancesFunction(21)

    /**
     * Always true: the list treats this row as the same as any row it is compared with.
     */
    override fun isSameAs(other: ListItem): Boolean {
        return true
    }
}
