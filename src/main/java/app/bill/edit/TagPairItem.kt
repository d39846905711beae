/*
 * A list row that holds up to two tags in a BehaviorSubject, with a flag subject that tells
 * whether a second tag is present. A missing tag reads as empty text, and rows compare by their
 * first and second tag names only.
 */
package app.bill.edit

import app.reminder.ui.BindingFactory
import app.recycler.ListItem
import io.reactivex.subjects.BehaviorSubject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.common.model.tag.Tag

class TagPairItem(val id: String, list: ArrayList<Tag>) : ListItem {

    val tags = BehaviorSubject.createDefault<List<Tag>>(list)

    /**
     * Set once at construction from the list passed in; for example, a one-tag list gives false.
     */
    val hasSecondTag = BehaviorSubject.createDefault(!secondTagName().isEmpty())

    /**
     * Example: rows with tags [A, B] match even when their ids differ. A row of another type is
     * never the same, because a non-null name is compared with null.
     */
    override fun isSameItem(other: ListItem): Boolean {
        val tpi = other as? TagPairItem
        return firstTagName() == tpi?.firstTagName()
                && secondTagName() == tpi?.secondTagName()
    }

    override fun getLayoutId() = R.layout.row_tag_pair

    override fun createViewHolder(): Function1<*, *> = BindingFactory(4)

    override fun id(): String = id

    /**
     * getOrNull and the elvis keep a short or absent list from throwing, so an empty list gives
     * empty text.
     */
    fun firstTagName(): String = tags.value?.getOrNull(0)?.name ?: ""

    fun secondTagName(): String = tags.value?.getOrNull(1)?.name ?: ""
}
