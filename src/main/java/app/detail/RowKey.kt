/*
 * Groups a row's container, its label and two views of caller-chosen types.
 */
package app.detail

import android.widget.LinearLayout
import android.widget.TextView

import java.io.Serializable

data class ListItemDoubleViews<A, B>(
    val container: LinearLayout,
    val first: A,
    val second: B,
    val label: TextView
) : Serializable {
    /**
     * Prints fields by position, without names.
     */
    override fun toString(): String = "($container, $first, $second, $label)"
}
