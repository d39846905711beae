/*
 * Compares two ListItem lists for DiffUtil: rows match by id(), and a matched row counts as
 * changed only when isContentTheSame rejects the new item.
 */
package app.recycler

class ItemDiffCallback : ListDiffCallback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].id() == newList[newItemPosition].id()

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].isContentTheSame(newList[newItemPosition])

}
