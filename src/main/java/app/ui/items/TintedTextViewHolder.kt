/*
 * Binds a TintedTextItem into a two-view layout: the secondary view gets the text and its color,
 * and the primary image gets the tint list. attachActivity must fill utils before any bind.
 */
package app.ui.items

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.UnitFormatter
import app.layout.ButtonGroupBinding
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import javax.inject.Inject

class TintedTextViewHolder(val binding: ButtonGroupBinding)
    : BaseViewHolder(binding.rootView as ConstraintLayout) {

    @Inject lateinit var utils: UnitFormatter

    override fun setItem(item: ListItem) {
        super.setItem(item)
        // textColorAttr is a theme attribute, so utils first resolves it against the view's
        // context to a color resource id, which ContextCompat then turns into a color. tintColor
        // is used directly as a color resource.
        if (item is TintedTextItem) { binding.run {
            (secondaryView as TextView).setText(item.text)
            (secondaryView as TextView).setTextColor(ContextCompat.getColor(itemView.context,
                    utils.resolveAttributeResourceId(item.textColorAttr, itemView.context)))
            (primaryView as ImageView).imageTintList = ContextCompat.getColorStateList(itemView.context, item.tintColor)
        } }
    }

    override fun attachActivity(component: ComponentHolder) {
        component as UiComponent
        component.appComponent.run {
            utils = tripRepository.get() as UnitFormatter
        }
    }
}
