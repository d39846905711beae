/*
 * Spacer item for the carousel that carries no data and is sized by CarouselItemViewHolder. Any
 * two spacers of the same class are equal and share a hash. Every member is final, so subclasses
 * cannot change this.
 */
package app.billing

import pl.taltaza.motolog.app.R
import android.view.LayoutInflater
import app.recycler.ListItem

open class SubscriptionCarouselSpacerItem : ListItem {
  final override fun createDelegate() = CarouselItemFactory({ CarouselItemViewHolder(LayoutInflater.from(it.context).inflate(R.layout.carousel_spacer, it, false)) })

  final override fun getLayoutRes() = R.layout.carousel_spacer

  /**
   * Returns true even for items of other types, since the type is not checked.
   */
  final override fun isSame(other: ListItem) = true

  final override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    return true
  }

  final override fun hashCode(): Int {
    return javaClass.hashCode()
  }

  final override fun id() = R.layout.carousel_spacer.toString()
}
