/*
 * Wraps a SearchFieldBinding for ItemBindingWrapper; editText returns the stored
 * modelEditTextValue, which defaults to the binding's edit text.
 */
package app.ui

import android.view.View
import android.widget.EditText
import app.binding.SearchFieldBinding

data class TripEditTitleItemBindingWrapper(
        val binding: SearchFieldBinding,
        override val root: View = binding.root,
        val modelEditTextValue: EditText = binding.editText
) : ItemBindingWrapper {
    override val editText: EditText
        get() = modelEditTextValue
}
