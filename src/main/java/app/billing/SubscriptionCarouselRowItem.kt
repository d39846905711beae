/*
 * List item for one feature row, bound by FeatureRowViewHolder to an inflated icon-and-text row.
 * Equality, hash and isSame depend only on the feature item. Every instance shares the
 * layout-based id, so rows are told apart by content.
 */
package app.billing

import pl.taltaza.motolog.app.R
import app.binding.IconTextRowBinding
import app.recycler.ListItem
import pl.taltaza.motolog.common.dal.subscription.FeatureSetItem

class SubscriptionCarouselRowItem(val featureItem: FeatureSetItem) : ListItem {
  override fun createDelegate() = ViewHolderFactory({
    FeatureRowViewHolder(IconTextRowBinding.inflate(it.layoutInflater))
  })

  override fun getLayoutRes() = R.layout.icon_text_row

  override fun isSame(other: ListItem): Boolean {
    return featureItem == (other as? SubscriptionCarouselRowItem)?.featureItem
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as SubscriptionCarouselRowItem

    if (featureItem != other.featureItem) return false

    return true
  }

  override fun hashCode(): Int {
    return featureItem.hashCode()
  }

  override fun id() = R.layout.icon_text_row.toString()
}
