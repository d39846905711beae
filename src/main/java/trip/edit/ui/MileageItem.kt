/*
 * A tag item for a mileage row, carrying title and icon resources. Its content always counts as
 * unchanged, and ViewHolderFactory(10) builds its rows.
 */
package trip.edit.ui

import app.ui.TagItem
import pl.taltaza.motolog.app.ui.trip.view.ViewHolderFactory
import app.recycler.ListItem

class MileageItem(
  val titleRes: Int,
  val iconRes: Int,
  id: String,
  startView: Boolean
): TagItem(
  id = id,
  startView = startView
) {

  public override fun isContentSame(item: ListItem): Boolean = true

  public override fun creator() = ViewHolderFactory(10)

  override fun layoutResId(): Int = 2131558798
}
