/*
 * Serves TagListFragment in two roles. As the toolbar's menu listener it clears the presenter's
 * tags on the clear action, and as a Consumer of clear events it scrolls the list back to the top.
 */
package app.bill.edit

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import io.reactivex.functions.Consumer
import pl.taltaza.motolog.app.R

class ToolbarMenuListener(private val owner: TagListFragment) :
	Toolbar.OnMenuItemClickListener,
	Consumer<Any> {

	// scrolls the list back to the top on every emitted event
	override fun accept(u: Any) {
		val binding = owner.binding
		val recyclerView = binding.recyclerView
		recyclerView.scrollToPosition(0)
	}

	/**
	 * Returning true marks the clear item as handled, and other items return false. The cast
	 * throws if the presenter is not a TagPresenterBase.
	 */
	override fun onMenuItemClick(item: MenuItem): Boolean {
		return if (item.itemId == R.id.action_clear) {
			val presenter = owner.presenter

			val tagPresenter = presenter as TagPresenterBase
			tagPresenter.clearTags()
			true
		} else {
			false
		}
	}
}
