/*
 * A list row for a location tag, keyed by id and carrying a unit text; its content always counts
 * as unchanged.
 */
package trip.edit.ui

import app.recycler.ListItem

class LocationTagItem(val id: String, val unit: String): ListItem {

  public override fun id(): String = id

  public override fun isContentSame(item: ListItem): Boolean = true

  public override fun creator() = LocationTagViewHolder.rowFactory

  override fun layoutResId(): Int = 2131558799
}
