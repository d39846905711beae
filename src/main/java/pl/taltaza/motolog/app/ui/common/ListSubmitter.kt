/*
 * Pushes an emitted row list into the fragment's adapter as ListItem rows; both arity values take
 * the same path.
 */
package pl.taltaza.motolog.app.ui.common

import app.recycler.ListItem

class ListSubmitter(
        private val fragment: BindingAdapterFragment,
        private val arity: Int
): (List<Any>) -> Unit {

    override fun invoke(it: List<Any>) {
        when(arity) {
            0 -> fragment.adapter.setItems(it as List<ListItem>)
            else -> fragment.adapter.setItems(it as List<ListItem>)
        }
    }
}
