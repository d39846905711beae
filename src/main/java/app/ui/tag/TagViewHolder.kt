/*
 * Binds one tag row: the name goes in the title, the toggle icon follows the enabled flag, and the
 * badge shows only for disabled tags. Clicks on both icons go to TagToggleHandler, and the order
 * of its constructor arguments picks the action.
 */
package app.ui.tag

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.bill.edit.ScheduleItem
import app.bill.edit.TagItem
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.views.FourViewBinding
import pl.taltaza.motolog.common.model.tag.Tag
import com.jakewharton.rxbinding2.view.RxView

abstract class TagViewHolder(val binding: FourViewBinding) : BaseViewHolder(binding.root as ConstraintLayout) {

  abstract fun getPresenter(): ScheduleItem?

  final override fun setItem(item: ListItem) {
    this.item = item
    if (item is TagItem) {
      val tagTitle : TextView = binding.title as TextView
      val tag: Tag = item.tag

      tagTitle.text = tag.name

      val enabled: Boolean = tag.isEnabled

      val badgeIcon: ImageView = binding.badgeIcon as ImageView
      val toggleIcon: ImageView = binding.toggleIcon as ImageView

      if (enabled) {
        toggleIcon.setImageResource(2131231065)
        badgeIcon.visibility = View.GONE

      } else {
        toggleIcon.setImageResource(2131231064)
        badgeIcon.visibility = View.VISIBLE
      }

      // The (item, this) order gives the toggle action: an enabled tag gets a disabled copy
      // written, while a disabled one is saved as is.
      RxView.clicks(toggleIcon)
        .`as`(autoDisposeScope<Any>())
        .subscribe(TagToggleHandler(item, this))

      // The (this, item) order gives the badge action, which removes this tag key's entry for each
      // writable vehicle.
      RxView.clicks(badgeIcon)
        .`as`(autoDisposeScope<Any>())
        .subscribe(TagToggleHandler(this, item))

    }
  }
}
