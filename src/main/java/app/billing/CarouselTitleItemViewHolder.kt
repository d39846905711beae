package app.billing

import android.view.View
import app.recycler.BaseViewHolder
import app.recycler.ListItem

/** A plan's title row: its name, its badge (most popular, best value) and whether the user has the plan. */
class CarouselTitleItemViewHolder(private val binding: ItemTitleBinding) : BaseViewHolder(binding.root) {
    override fun setItem(item: ListItem) {
        this.item = item
        if (item is SubscriptionCarouselTitleItem) {
            binding.titleText.text = item.title
            binding.ownedText.visibility = if (item.highlighted) View.VISIBLE else View.GONE
            val badge = item.action
            binding.badgeText.visibility = if (badge != null) View.VISIBLE else View.GONE
            if (badge != null) {
                binding.badgeText.setText(badge.textResId)
                binding.badgeText.setBackgroundResource(badge.wrapperBackgroundResId)
                binding.badgeText.setCompoundDrawablesRelativeWithIntrinsicBounds(badge.iconResId, 0, 0, 0)
            }
        }
    }
}
