/*
 * Adapts a FourViewBinding to the BindingRaw interface, so code written against BindingRaw can
 * treat this layout the same way as the FragmentBinding one.
 */
package trip.edit.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import otherbinding.FourViewBinding
import pl.taltaza.android.arch.ui.widget.ShowAllAutoCompleteTextView

data class EditTagItemOtherBindingWrapper(
    val binding: FourViewBinding,
    override val root: View,
    val billEditTag1: ShowAllAutoCompleteTextView,
    val modelEditTagWrapper: ConstraintLayout
): BindingRaw {

    /**
     * Pulls the root, billEditTag and modelEditTagWrapper views out of the binding, so callers
     * only have to pass the binding itself.
     */
    constructor(binding: FourViewBinding) : this(
        binding,
        binding.root,
        binding.billEditTag,
        binding.modelEditTagWrapper
    )

    override fun editTagInput(): ShowAllAutoCompleteTextView = billEditTag1

    override fun editTagWrapper(): ConstraintLayout = modelEditTagWrapper
}
