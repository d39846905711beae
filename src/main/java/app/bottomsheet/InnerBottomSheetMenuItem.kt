/*
 * Holds the common shape that both menu sources are converted into before rows are built. Equality
 * compares id and title, and compares the drawable with its own equals.
 */
package app.bottomsheet

import android.graphics.drawable.Drawable
import java.io.Serializable

class InnerBottomSheetMenuItem(
        val id: Int,
        val iconDrawable: Drawable?,
        val title: String) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InnerBottomSheetMenuItem) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (iconDrawable != other.iconDrawable) return false

        return true
    }

    override fun hashCode(): Int {
        // For id 5, title hash h and no icon, the result is 31 * (31 * 5 + h).
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + (iconDrawable?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "InnerBottomSheetMenuItem(id=$id, title=$title, iconDrawable=$iconDrawable)"
    }
}
