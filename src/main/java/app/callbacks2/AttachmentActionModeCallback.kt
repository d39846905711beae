package app.callbacks2

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.recycler.BaseListAdapter
import pl.taltaza.motolog.app.R

/**
 * The contextual action mode a details screen starts while attachment rows of [adapter] are selected: its delete
 * takes the selected attachments out of [presenter] (an [AttachmentActions]); [onDestroy] runs when the mode ends
 * (the screen reloads its rows). [coordinator] is the screen's layout the mode belongs to.
 */
class AttachmentActionModeCallback(
    val adapter: BaseListAdapter,
    val presenter: Any,
    val coordinator: CoordinatorLayout,
    val onDestroy: () -> Any?
) : ActionMode.Callback {

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = menu.add(0, R.id.action_delete, 0, R.string.action_delete).let { true }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        (presenter as? AttachmentActions)?.removeItems(adapter.selection)
        mode.finish()
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        onDestroy()
        adapter.itemClickRelay.accept(emptySet())
    }
}
