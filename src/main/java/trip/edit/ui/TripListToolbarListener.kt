package trip.edit.ui

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.bill.edit.TagPresenterBase
import io.reactivex.functions.Consumer
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.trip.edit.TripEditMenuFragment

class TripListToolbarListener(owner: TripEditMenuFragment): Toolbar.OnMenuItemClickListener, Consumer<Any> {

    private val owner = owner

    /**
     * Returns true only for the reset item, leaving every other item unhandled.
     */
    override fun onMenuItemClick(f1: MenuItem): Boolean {
        val c = f1.itemId == R.id.menu_toolbar_reset

        if (c) {
            val presenter = this.owner.presenter
            (presenter as TagPresenterBase).clearTags()
        }

        return c
    }

    /**
     * Any emission, whatever its value, scrolls the list back to the top.
     */
    override fun accept(t : Any) {
        this.owner.getBinding().recyclerView.scrollToPosition(0)
    }

}
