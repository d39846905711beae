/*
 * Handles toolbar and clear events for a BillListFragment. Each accepted event scrolls the
 * recycler view to the first position. The clear_tag menu item clears tags on the presenter and
 * reports the click as handled, while every other item returns false so other handling can run.
 */
package app.bill.edit

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.R
import io.reactivex.functions.Consumer

    internal class ListMenuHandler(
            private val fragment: BillListFragment
    ) : Consumer<Any>, Toolbar.OnMenuItemClickListener {
            override fun accept(event: Any) {
                fragment.binding().recyclerView.scrollToPosition(0)
            }

            override fun onMenuItemClick(item: MenuItem): Boolean {
                when(item.itemId){
                    R.id.clear_tag -> {
                        (fragment.presenter as TagPresenterBase).clearTags()
                        return true
                    }
                }
                return false
            }
        }
