/*
 * Toolbar and stream listener for the trip edit menu fragment: the reset item clears the
 * presenter's tags and is reported handled, other items return false, and every emitted value
 * scrolls the list back to its first row.
 */
package trip.edit.ui

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.bill.edit.TagPresenterBase
import io.reactivex.functions.Consumer
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.trip.edit.TripEditMenuFragment

class TripListToolbarListener(owner: TripEditMenuFragment): Toolbar.OnMenuItemClickListener, Consumer<Any> {

    private val owner = owner

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val isReset = item.itemId == R.id.menu_toolbar_reset

        if (isReset) {
            val presenter = this.owner.presenter
            (presenter as TagPresenterBase).clearTags()
        }

        return isReset
    }

    override fun accept(t : Any) {
        this.owner.getBinding().recyclerView.scrollToPosition(0)
    }

}
