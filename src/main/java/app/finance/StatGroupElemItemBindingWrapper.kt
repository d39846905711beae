/*
 * Exposes a three-text binding as ViewRefs for a regular row.
 */
package app.finance

import android.view.View
import android.widget.TextView
import app.binding.LinearTripleTextBinding

data class StatGroupElemItemBindingWrapper(
    val binding: LinearTripleTextBinding,
    override val root: View = binding.root,
    val vLabel: TextView = binding.firstText,
    val vValue: TextView = binding.thirdText,
    val vUnit: TextView = binding.secondText
): ViewRefs {

    override fun label(): TextView = vLabel
    /**
     * The value comes from the third text and the unit from the second, as in the header wrapper,
     * so one holder serves both.
     */
    override fun value(): TextView = vValue
    override fun unit(): TextView = vUnit

}
