/*
 * List item for one selected tag, which it reads live from selectedTagsSubject at index instead of
 * storing the tag. The secondary constructor uses prefix tagItem and mode 2.
 */
package app.ui.items

import android.view.ViewGroup
import tripreport.DispatchLambda
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.tag.Tag

/**
 * List item for the tag at [index] of the selected tags.
 */
class TagItem(val prefix: String,
              val index: Int,
              val selectedTagsSubject: s5.b<List<Tag>>,
              val tags: Q4.h_2<*>,
              var mode: Int = 0) : ListItem {

    constructor(index: Int,
                tagsSubject: s5.b<List<Tag>>,
                tags: Q4.h_2<*>) : this("tagItem", index, tagsSubject, tags, 2)

    /**
     * Index 0 gets the primary tag layout; every other index gets the plain one.
     */
    override fun getLayoutRes(): Int = if (index == 0) R.layout.item_tag_primary else R.layout.item_tag

    /**
     * Compares the tag names at each item's own index. A missing list or index reads as an empty
     * string, and a non-TagItem yields null, which never matches. For example, if neither subject
     * has a tag at its index, both names are empty and the items match.
     */
    override fun areItemsTheSame(other: ListItem): Boolean {
        val otherItem = other as? TagItem
        val tagName = selectedTagsSubject.Q()?.getOrNull(index)?.name.orEmpty()
        val otherTagName = otherItem?.let {
            it.selectedTagsSubject.Q()?.getOrNull(it.index)?.name.orEmpty()
        }
        return tagName == otherTagName
    }

    override fun createBinderFactory(): ((parent: ViewGroup) -> BaseViewHolder) =
            DispatchLambda(this, 17)

    /**
     * Prefix tagItem with index 3 gives tagItem3.
     */
    override fun id(): String = "$prefix$index"

}
