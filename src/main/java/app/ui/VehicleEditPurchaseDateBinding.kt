/*
 * Exposes a TwoTextRowBinding as a RowBinding, defaulting root to its root, layout to
 * secondLayout, subtitle to firstLabel and title to secondLabel; each can be overridden.
 */
package app.ui

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.TwoTextRowBinding

data class VehicleEditPurchaseDateBinding(
    val binding: TwoTextRowBinding,
    override val root: View = binding.root,
    override val layout: ConstraintLayout = binding.secondLayout,
    override val subtitle: TextView = binding.firstLabel,
    override val title: TextView = binding.secondLabel
) : RowBinding {
    /**
     * layout, subtitle and title print under modelEditItemDateWrapper, modelEditItemDateValue and
     * modelEditItemTimeValue respectively.
     */
    override fun toString(): String =
        "VehicleEditPurchaseDateViewModelBinding(binding=" + binding + ", root=" + root + ", modelEditItemDateWrapper=" +
            layout + ", modelEditItemDateValue=" + subtitle + ", modelEditItemTimeValue=" + title + ")"
}
