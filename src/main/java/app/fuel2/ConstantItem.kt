package app.fuel2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.trip.EditTripBinding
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

    // FunctionDispatcher(5) (left out: its other branches are other screens' rows) builds the trip type row's
    // EditViewHolder over EditTripBinding.
    final override fun createFactory(): (Any?) -> Any? {
        return { parent ->
            parent as ViewGroup
            EditViewHolder(EditTripBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    /**
     * Returns true for any other item, whatever its type.
     */
    final override fun isSameItem(other: ListItem): Boolean {
        return true
    }
}
