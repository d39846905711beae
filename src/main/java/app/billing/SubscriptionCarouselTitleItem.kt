/*
 * Carousel title item with a title, a highlight flag and an optional badge style. isSame compares
 * all three fields, but equals and hashCode use only the title. Two items with the same title but
 * a different highlight or badge are therefore equal, yet not the same.
 */
package app.billing

import pl.taltaza.motolog.app.R
import android.view.LayoutInflater
import app.recycler.ListItem

class SubscriptionCarouselTitleItem(val title: String, val highlighted: Boolean, val action: BadgeStyle?) : ListItem {
  override fun createDelegate() = CarouselItemFactory({
    CarouselTitleItemViewHolder(ItemTitleBinding.inflate(LayoutInflater.from(it.context), it, false))
  })

  override fun getLayoutRes() = R.layout.item_title

  override fun isSame(other: ListItem): Boolean {
    // If other is not a title item, each safe cast gives null, so the first comparison with the
    // non-null title fails.
    return title == (other as? SubscriptionCarouselTitleItem)?.title && highlighted == (other as? SubscriptionCarouselTitleItem)?.highlighted && action == (other as? SubscriptionCarouselTitleItem)?.action
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as SubscriptionCarouselTitleItem

    if (title != other.title) return false

    return true
  }

  override fun hashCode(): Int {
    return title.hashCode()
  }

  override fun id() = R.layout.item_title.toString()
}
