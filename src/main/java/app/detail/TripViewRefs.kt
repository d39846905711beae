/*
 * Holds the views of one trip row; title and subtitle may be null. toString lists all six
 * references in declaration order inside parentheses.
 */
package app.detail

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import java.io.Serializable

data class TripViewRefs(val root: LinearLayout,
                        val title: TextView?,
                        val icon: ImageView,
                        val subtitle: TextView?,
                        val value: TextView,
                        val footer: TextView) : Serializable {

    override fun toString(): String = "($root, $title, $icon, $subtitle, $value, $footer)"
}
