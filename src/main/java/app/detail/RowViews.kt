/*
 * Holds the views of one wide row; title and subtitle may be null, while icon and value may not.
 */
package app.detail

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import java.io.Serializable

data class WideRowViews(
    val root: LinearLayout,
    val title: TextView?,
    val icon: ImageView,
    val subtitle: TextView?,
    val value: TextView
) : Serializable {
    override fun toString(): String = "($root, $title, $icon, $subtitle, $value)"
}
