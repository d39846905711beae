/*
 * An ArrayAdapter that displays filteredItems rather than the list passed in. Count, getItem and
 * getView all read filteredItems, so rows appear only after that list is filled. Each row shows
 * the entry's name in text1 and its desc in a second TextView.
 */
package trip.edit.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ui.listactions.ListFilter

class LocationSuggestionAdapter(
  activity: FragmentActivity,
  val items: ArrayList<LocationSearchEntry>,
  val filterMatcher: TorraTroFilter
): ArrayAdapter<LocationSearchEntry>(
  activity,
  2131558609,
  android.R.id.text1,
  items
) {

  /**
   * Starts empty; row positions index into this list, not into items.
   */
  public final val filteredItems: ArrayList<LocationSearchEntry> = ArrayList()

  public override fun getCount(): Int = filteredItems.size

  /**
   * Each call returns a new ListFilter over this adapter.
   */
  public override fun getFilter(): Filter = ListFilter(this, 1)

  public override fun getItem(i: Int): LocationSearchEntry = filteredItems[i]

  public override fun getView(
    i: Int,
    view: View?,
    parent: ViewGroup
  ): View {
    // The superclass inflates or reuses the row layout given in the constructor; both texts are
    // then set explicitly from the entry.
    val inflate = super.getView(
      i,
      view,
      parent
    )

    val nameView = inflate.findViewById<TextView>(android.R.id.text1)!!
    val addressView = inflate.findViewById<TextView>(2131363202)!!
    nameView.text = filteredItems[i].torraTroDet.name
    addressView.text = filteredItems[i].torraTroDet.desc
    return inflate
  }
}
