package app.finance

import android.view.View
import android.widget.TextView

/** The views of a stat group row its holder fills: the row's root, label, value and unit. */
interface ViewRefs {
    val root: View
    fun label(): TextView
    fun value(): TextView
    fun unit(): TextView
}
