/*
 * Grid row model with an id, icon, optional colour resource and title, which builds
 * IconItemViewHolder over an inflated row.
 */
package app.bottomsheet

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorRes
import app.binding.ImageTextRowBinding
import app.recycler.BaseViewHolder
import app.recycler.ListItem

class IconMenuItem(
    val id: Int,
    val icon: Drawable?,
    @ColorRes val subtitleRes: Int?,
    val title: String,
) : ListItem {
    override fun getLayoutRes(): Int
        = 2131558460

    /**
     * Every IconMenuItem reports the same id string, the layout number as text.
     */
    override fun id(): String {
        return 2131558460.toString()
    }

    /**
     * Reports a match for any other item, whatever its type or content.
     */
    override fun isSameAs(other: ListItem): Boolean {
        return true
    }

    override fun viewHolderFactory(): (ViewGroup) -> BaseViewHolder {
        return { parent -> IconItemViewHolder(ImageTextRowBinding.bind(LayoutInflater.from(parent.context).inflate(getLayoutRes(), parent, false))) }
    }
}
