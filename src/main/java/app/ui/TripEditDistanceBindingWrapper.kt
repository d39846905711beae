/*
 * Wraps a FiveViewBinding as an EditTextBinding, exposing its root and its edit text view. The
 * casts in init tie it to a ConstraintLayout root and an AppCompatEditText field, and equality and
 * hashing use the binding, the root and the field.
 */
package app.ui

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.task2.FiveViewBinding

class TripEditDistanceBindingWrapper(binding: FiveViewBinding) : EditTextBinding {
    @JvmField
    val binding: FiveViewBinding
    @JvmField
    val root: View
    @JvmField
    val modelEditTextValue: EditText
    override fun getRoot(): View {
        return root
    }

    init {
        this.binding = binding
        val b = binding
        // Both casts run at construction, so a binding whose root is not a ConstraintLayout or
        // whose editText is not an AppCompatEditText fails immediately with ClassCastException.
        root = b.root as ConstraintLayout
        modelEditTextValue = b.editText as AppCompatEditText
    }

    /**
     * Returns the field captured in init, so repeated reads give the same view instance.
     */
    override val editText: EditText
        get() = modelEditTextValue

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TripEditDistanceBindingWrapper) return false
        val b = other
        // Binding, root and field are compared in order, and the first mismatch returns false.
        if (binding != b.binding) return false
        if (root != b.root) return false
        if (modelEditTextValue != b.modelEditTextValue) return false
        return true
    }

    /**
     * Folds the three compared fields with the 31 multiplier, so wrappers that are equal share a
     * hash.
     */
    override fun hashCode(): Int {
        var result = binding.hashCode()
        result = 31 * result + root.hashCode()
        result = 31 * result + modelEditTextValue.hashCode()
        return result
    }

    override fun toString(): String {
        return "TripEditDistanceViewHolderBinding(binding=$binding, root=$root, modelEditTextValue=$modelEditTextValue)"
    }
}
