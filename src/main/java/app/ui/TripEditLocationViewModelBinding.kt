/*
 * Exposes the wrapper layout and both labels of an EditTripBinding through RowBinding, letting
 * DateEditViewHolder bind it like other date-and-time rows.
 */
package app.ui

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.trip.EditTripBinding

data class TripEditLocationViewModelBinding(
    val binding: EditTripBinding,
    override val root: View = binding.root,
    val modelEditItemDateWrapper: ConstraintLayout = binding.modelEditItemDateWrapper,
    val modelEditItemDateValue: TextView = binding.modelEditItemDateValue,
    val modelEditItemTimeValue: TextView = binding.modelEditItemTimeValue
): RowBinding {

    /**
     * The title is the time label and the subtitle is the date label, as DateEditViewHolder
     * expects.
     */
    override fun getTitle(): TextView? = modelEditItemTimeValue
    override fun getSubtitle(): TextView? = modelEditItemDateValue
    override fun getLayout(): ConstraintLayout? = modelEditItemDateWrapper
}
