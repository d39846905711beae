/*
 * Wraps a SearchFieldBinding as an EditTextBinding, passing on its root view and edit text field.
 * Equality and hashing cover the binding, the root and the field.
 */
package app.ui

import android.view.View
import android.widget.EditText
import app.binding.SearchFieldBinding

class BillEditTitleBindingWrapper(binding: SearchFieldBinding) : EditTextBinding {
    @JvmField
    val binding: SearchFieldBinding
    @JvmField
    val root: View
    @JvmField
    val modelEditTextValue: EditText
    override fun getRoot(): View {
        return root
    }

    init {
        this.binding = binding
        // Root and field are taken from the binding exactly as typed, with no casts, so
        // construction cannot fail on layout class.
        root = binding.root
        modelEditTextValue = binding.editText
    }

    override fun getEditText(): EditText = modelEditTextValue

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BillEditTitleBindingWrapper) return false
        // Two wrappers are equal only when the binding, root and field all match in turn.
        if (binding != other.binding) return false
        if (root != other.root) return false
        if (modelEditTextValue != other.modelEditTextValue) return false
        return true
    }

    /**
     * Mixes the same three fields as equals, multiplying by 31 each step, which keeps hashCode
     * consistent with equals.
     */
    override fun hashCode(): Int {
        var result = binding.hashCode()
        result = 31 * result + root.hashCode()
        result = 31 * result + modelEditTextValue.hashCode()
        return result
    }

    override fun toString(): String {
        return "BillEditTitleItemBindingWrapper(binding=$binding, root=$root, modelEditTextValue=$modelEditTextValue)"
    }
}
