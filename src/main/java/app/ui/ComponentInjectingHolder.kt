/*
 * A list row holder with no dependencies: attachActivity leaves it untouched, and index is only
 * stored.
 */
package app.ui

import android.view.View
import app.di2.ComponentHolder
import app.recycler.BaseViewHolder

class ComponentInjectingHolder(
    itemView: View,
    val index: Int
): BaseViewHolder(itemView)  {

    override fun attachActivity(component: ComponentHolder) {
        // nothing to inject
    }
}
