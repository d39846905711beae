package app.fuel2

import android.widget.EditText

// 1 sets the given text; the other kinds report whether the field has focus.
class EditTextLambda(@JvmField val editText: EditText, @JvmField val kind: Int) : (Any?) -> Any? {
    /**
     * Kinds other than 1 still require a CharSequence argument. Any other type throws
     * ClassCastException even though it is unused.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            arg as CharSequence
            editText.hasFocus()
        }
        1 -> {
            editText.setText(arg as String)
            Unit
        }
        else -> {
            arg as CharSequence
            editText.hasFocus()
        }
    }
}
