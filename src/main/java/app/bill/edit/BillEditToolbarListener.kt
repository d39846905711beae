/*
 * Handles the bill edit toolbar. A menu click either opens the add-bill preferences or saves the
 * bill. As an Rx consumer, index 1 gathers file ids, currency and rate for a single combine step,
 * and any other index only moves focus to the list.
 */
package app.bill.edit

import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.bill.edit.BillEditFragment
import pl.taltaza.motolog.app.ui.preference.PreferencesAddBillActivity

class BillEditToolbarListener(private val fragment: BillEditFragment, val index: Int)
    : Toolbar.OnMenuItemClickListener, Consumer<Any?> {

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        var result = true
        // The `!!` throws if the toolbar passes a null item.
        when (item!!.itemId) {
            R.id.action_add_tag -> {
                fragment.startActivity(Intent(fragment.activity, PreferencesAddBillActivity::class.java))
            }
            R.id.action_save -> {
                // The list takes focus away from the field being edited before the presenter
                // saves.
                fragment.binding.recyclerView.requestFocus()
                fragment.presenter.save()
            }
            else -> result = false
        }
        // False reports an unknown item as unhandled.
        return result
    }

    override fun accept(t: Any?) {
        if (index == 1) {
            val presenter = fragment.presenter
            val items = presenter.fileIdsSubject.map { it.toMutableList() }
            val currencyPresenter = presenter.currencyPresenter
            // combineLatest emits only after all three sources have emitted. take(1) passes that
            // first set to BillSaveCombiner with index 0 and then completes, so each accept leads
            // to at most one combine.
            Observable.combineLatest(
                    items, currencyPresenter.dateSubject, currencyPresenter.timeSubject, BillSaveCombiner(presenter, 0)
            ).take(1).subscribe()
        } else {
            fragment.binding.recyclerView.requestFocus()
        }
    }

}
