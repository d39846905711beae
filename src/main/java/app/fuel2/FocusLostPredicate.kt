/*
 * Answers true when the text view does not have focus, whatever the text is; both kinds give the
 * same answer.
 */
package app.fuel2

import android.widget.TextView

class FocusLostPredicate(@JvmField val textView: TextView, @JvmField val kind: Int) : (CharSequence) -> Boolean {
    override fun invoke(text: CharSequence): Boolean = when (kind) {
        0 -> !textView.hasFocus()
        else -> !textView.hasFocus()
    }
}
