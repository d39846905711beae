/*
 * A list row holding one text; it counts as the same content only when the text matches, and it
 * builds a ChangeLogSectionViewHolder for its parent.
 */
package app.ui.about

import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem

/**
 * Item with information about the section.
 */
class ChangeLogSectionItem(
  val text: String,
) : ListItem {
  /**
   * Built from the fixed layout id, so every instance shares one id.
   */
  override fun id(): String = layoutResId.toString()

  override val layoutResId: Int = 2131558469

  override fun isSameContent(other: ListItem): Boolean {
    return other is ChangeLogSectionItem &&
      layoutResId == other.layoutResId &&
      text == other.text
  }

  override fun createViewHolderCreator(): (ViewGroup) -> BaseViewHolder {
    return { parent -> ChangeLogSectionViewHolder(parent) }
  }
}
