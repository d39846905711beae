package app.callbacks2

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import app.recycler.BaseListAdapter

/**
 * The contextual action mode the edit screens start while rows of [adapter] are selected, for the
 * rows of [presenter]. [onDestroy] runs when the mode ends.
 */
class SubjectActionModeCallback(
    val adapter: BaseListAdapter,
    val presenter: Any,
    val onDestroy: () -> Any
) : ActionMode.Callback {

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = true

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = false

    override fun onDestroyActionMode(mode: ActionMode) {
        onDestroy()
    }
}
