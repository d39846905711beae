/*
 * Presents a TwoTextRowBinding as a RowBinding for DateEditViewHolder. secondLayout serves as the
 * wrapper, firstLabel shows the date and secondLabel shows the time.
 */
package app.ui

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.TwoTextRowBinding

data class ModelEditDateViewHolderBindingWrapper(
    val binding: TwoTextRowBinding,
    override val root: View = binding.root,
    val modelEditItemDateWrapper: ConstraintLayout = binding.secondLayout,
    val modelEditItemDateValue: TextView = binding.firstLabel,
    val modelEditItemTimeValue: TextView = binding.secondLabel
): RowBinding {

    /**
     * The title returns secondLabel, which is formatted as a time. The subtitle returns
     * firstLabel, which is formatted as a date.
     */
    override fun getTitle(): TextView? = modelEditItemTimeValue
    override fun getSubtitle(): TextView? = modelEditItemDateValue
    override fun getLayout(): ConstraintLayout? = modelEditItemDateWrapper
}
