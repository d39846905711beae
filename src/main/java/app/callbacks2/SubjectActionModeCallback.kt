package app.callbacks2

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import app.recycler.BaseListAdapter
import pl.taltaza.motolog.app.R

/**
 * The contextual action mode the edit screens start while rows of [adapter] are selected, for the
 * rows of [presenter]. [onDestroy] runs when the mode ends.
 */
class SubjectActionModeCallback(
    val adapter: BaseListAdapter,
    val presenter: Any,
    val onDestroy: () -> Any
) : ActionMode.Callback {

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = menu.add(0, R.id.action_delete, 0, R.string.action_delete).let { true }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    // delete takes the selected attachments out (AttachmentActions.removeItems).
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
