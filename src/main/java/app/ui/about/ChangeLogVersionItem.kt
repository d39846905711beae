/*
 * A list row for one version title and code, shown by ChangeLogVersionViewHolder; same content and
 * equality both compare title and versionCode.
 */
package app.ui.about

import android.view.ViewGroup
import app.recycler.BaseViewHolder
import app.recycler.ListItem

/**
 * A single change log version item.
 */
class ChangeLogVersionItem(
  val title: String,
  val versionCode: Long,
) : ListItem {
  /**
   * Same id for every instance, since layoutResId is fixed.
   */
  override fun id(): String = layoutResId.toString()

  override val layoutResId: Int
    get() = 2131558470

  override fun isSameContent(other: ListItem): Boolean {
    return other is ChangeLogVersionItem &&
      title == other.title &&
      versionCode == other.versionCode
  }

  override fun createViewHolderCreator(): (ViewGroup) -> BaseViewHolder {
    return { parent -> ChangeLogVersionViewHolder(parent) }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Compares javaClass, not an is check, so a subclass instance never equals this one.
    if (javaClass != other?.javaClass) return false

    other as ChangeLogVersionItem

    if (title != other.title) return false
    return versionCode == other.versionCode
  }

  override fun hashCode(): Int {
    var result = title.hashCode()
    // For example, versionCode 5 gives 31 * title.hashCode() + 5.
    result = 31 * result + versionCode.hashCode()
    return result
  }
}
