package app.fuel2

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

    final override fun createFactory(): (Any?) -> Any? {
        return FunctionDispatcher(5)
    }

    /**
     * Returns true for any other item, whatever its type.
     */
    final override fun isSameItem(other: ListItem): Boolean {
        return true
    }
}
