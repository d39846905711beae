package app.recycler

import androidx.recyclerview.widget.DiffUtil

/** The DiffUtil callback over two item lists that [ItemDiffCallback] compares. */
abstract class ListDiffCallback : DiffUtil.Callback() {
    var oldList: List<ListItem> = emptyList()
    var newList: List<ListItem> = emptyList()
}
