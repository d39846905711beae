/*
 * Wraps a FragmentBinding so it can be passed around as an EditTextBinding that exposes its root
 * view and its edit text field. Equality and hashing compare the binding, the root and the field
 * together.
 */
package app.ui

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.EditText
import fragment.FragmentBinding

class BillEditMileageBindingWrapper(binding: FragmentBinding) : EditTextBinding {
    @JvmField
    val binding: FragmentBinding
    @JvmField
    val root: View
    @JvmField
    val modelEditTextValue: EditText
    override fun getRoot(): View {
        return root
    }

    init {
        this.binding = binding
        // These casts fix the expected layout: a root that is not a ConstraintLayout, or a field
        // that is not an AppCompatEditText, throws ClassCastException at construction.
        root = binding.root as ConstraintLayout
        modelEditTextValue = binding.editText as AppCompatEditText
    }

    override fun getEditText(): EditText = modelEditTextValue

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BillEditMileageBindingWrapper) return false
        // Binding, root and field must all match; the root and field come from the binding, so
        // equal bindings normally give equal wrappers.
        if (binding != other.binding) return false
        if (root != other.root) return false
        if (modelEditTextValue != other.modelEditTextValue) return false
        return true
    }

    /**
     * Combines the same three fields that equals compares, each step multiplying by 31, so equal
     * wrappers hash alike.
     */
    override fun hashCode(): Int {
        var result = binding.hashCode()
        result = 31 * result + root.hashCode()
        result = 31 * result + modelEditTextValue.hashCode()
        return result
    }

    override fun toString(): String {
        return "BillEditMileageViewHolderBinding(binding=$binding, root=$root, modelEditTextValue=$modelEditTextValue)"
    }
}
