/*
 * Exposes a ButtonGroupBinding as a RowBinding; root defaults to its root cast to
 * ConstraintLayout, so another root type throws at construction, while layout, subtitle and title
 * default to null.
 */
package app.ui

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.consumers.ButtonGroupBinding

data class TripSwipeActionBinding(
    val binding: ButtonGroupBinding,
    override val root: View = binding.root as ConstraintLayout,
    override val layout: ConstraintLayout? = null,
    override val subtitle: TextView? = null,
    override val title: TextView? = null
) : RowBinding {
    /**
     * Fields print under the labels modelEditItemDateWrapper, modelEditItemDateValue and
     * modelEditItemTimeValue.
     */
    override fun toString(): String =
        "TripSwipeActionViewModelBinding(binding=" + binding + ", root=" + root + ", modelEditItemDateWrapper=" + layout +
            ", modelEditItemDateValue=" + subtitle + ", modelEditItemTimeValue=" + title + ")"
}
