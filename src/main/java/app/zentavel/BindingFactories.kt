/*
 * Builds the bindings of the import rows' three layouts for a parent list. Each row is inflated
 * with the parent's context and left unattached, so the list attaches it.
 */
package app.zentavel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.DoubleLayoutBinding
import pl.taltaza.motolog.app.R

/** Inflates the import rows' bindings in their list. */
object BindingFactories {
    fun createFourViewBinding(parent: ViewGroup) = FourViewsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    /**
     * The !! throws when the layout has no secondLayout view.
     */
    fun createDoubleLayoutBinding(parent: ViewGroup) = (LayoutInflater.from(parent.context).inflate(R.layout.double_layout, parent, false) as ConstraintLayout)
            .let { DoubleLayoutBinding(it, it.findViewById<ConstraintLayout>(R.id.secondLayout)!!, 0) }
    fun createButtonGroupBinding(parent: ViewGroup) = ImportYesNoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
}
