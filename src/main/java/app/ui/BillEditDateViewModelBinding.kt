/*
 * Exposes the wrapper layout and both labels of a FiveViewBinding through RowBinding, so
 * DateEditViewHolder can bind this row like any other date-and-time row.
 */
package app.ui

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.task2.FiveViewBinding

data class BillEditDateViewModelBinding(
    val binding: FiveViewBinding,
    override val root: View = binding.root,
    val modelEditItemDateWrapper: ConstraintLayout = binding.modelEditItemDateWrapper,
    val modelEditItemDateValue: TextView = binding.modelEditItemDateValue,
    val modelEditItemTimeValue: TextView = binding.modelEditItemTimeValue
): RowBinding {

    /**
     * The title is the time label and the subtitle is the date label, which matches the formats
     * DateEditViewHolder applies to each.
     */
    override fun getTitle(): TextView? = modelEditItemTimeValue
    override fun getSubtitle(): TextView? = modelEditItemDateValue
    override fun getLayout(): ConstraintLayout? = modelEditItemDateWrapper
}
