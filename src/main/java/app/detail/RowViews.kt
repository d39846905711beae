package app.detail

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import java.io.Serializable

data class RowViews(
    val container: LinearLayout?,
    val title: TextView?,
    val icon: ImageView,
    val subtitle: TextView,
    val amount: TextView?
) : Serializable {
    /**
     * Prints the five views in declaration order, with no class or field names.
     */
    override fun toString(): String = "($container, $title, $icon, $subtitle, $amount)"
}
