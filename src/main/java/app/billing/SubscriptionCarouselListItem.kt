/*
 * List item holding the carousel's list of items. Equality, hash and isSame compare that list
 * element by element. The id is fixed to the layout resource, so all instances share one id and
 * are told apart only by their content.
 */
package app.billing

import pl.taltaza.motolog.app.R
import app.recycler.ListItem

class SubscriptionCarouselListItem(val items: ArrayList<ItemWithAuthorization>) : ListItem {
  override fun createDelegate() = ViewHolderFactory({ SubscriptionCarouselElemViewHolder(SubscriptionCarouselItemBinding.inflate(it.layoutInflater)) })

  override fun getLayoutRes() = R.layout.subscription_carousel_item

  override fun isSame(other: ListItem): Boolean {
    return items == (other as? SubscriptionCarouselListItem)?.items
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as SubscriptionCarouselListItem

    if (items != other.items) return false

    return true
  }

  override fun hashCode(): Int {
    return items.hashCode()
  }

  override fun id() = R.layout.subscription_carousel_item.toString()
}
