/*
 * List item that wraps one product list entry and is shown by the three-button subscription
 * holder. Equality, hash and isSame compare only the wrapped data. The id is the layout resource
 * as a string, so every instance shares one id.
 */
package app.billing

import pl.taltaza.motolog.app.R
import app.consumers.ButtonGroupBinding
import app.recycler.ListItem
import billing.product.ProductListItem

class SubscriptionButtonItem(val data: ProductListItem) : ListItem {
  /**
   * The view is inflated without attaching it to the parent, which leaves that step to the list.
   */
  override fun createDelegate() = ViewHolderFactory({ SubscriptionCarouselViewHolder(ButtonGroupBinding.bind(it.layoutInflater.inflate(R.layout.subscription_buttons, it, false))) })

  override fun isSame(other: ListItem): Boolean {
    return data == (other as? SubscriptionButtonItem)?.data
  }

  override fun getLayoutRes() = R.layout.button_group

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as SubscriptionButtonItem

    if (data != other.data) return false

    return true
  }

  override fun hashCode(): Int {
    return data.hashCode()
  }

  override fun id() = R.layout.button_group.toString()
}
