package app.fuel2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem

open class ConstantItem : ListItem {
    /**
     * The id is the layout id as text, so all instances share one id.
     */
    final override fun id(): String {
        return 2131558530.toString()
    }

    final override fun getLayoutId(): Int {
        return 2131558530
    }

    // FunctionDispatcher(5) built an EditViewHolder over EditTripBinding here; that holder does not
    // build yet, so the row shows its layout without a binding holder.
    final override fun createFactory(): (Any?) -> Any? {
        return { parent ->
            parent as ViewGroup
            object : BaseViewHolder(LayoutInflater.from(parent.context).inflate(2131558530, parent, false)) {}
        }
    }

    /**
     * Returns true for any other item, whatever its type.
     */
    final override fun isSameItem(other: ListItem): Boolean {
        return true
    }
}
