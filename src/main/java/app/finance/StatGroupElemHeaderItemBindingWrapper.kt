/*
 * Exposes a three-text binding as ViewRefs for a header row.
 */
package app.finance

import android.view.View
import android.widget.TextView
import app.binding.LinearTripleTextBinding

data class StatGroupElemHeaderItemBindingWrapper(
    val binding: LinearTripleTextBinding,
    override val root: View = binding.root,
    val vLabel: TextView = binding.firstText,
    val vValue: TextView = binding.thirdText,
    val vUnit: TextView = binding.secondText
): ViewRefs {

    override fun label(): TextView = vLabel
    /**
     * The value comes from the third text and the unit from the second, so the screen order is
     * label, unit, value.
     */
    override fun value(): TextView = vValue
    override fun unit(): TextView = vUnit
}
