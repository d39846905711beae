/*
 * A multi-token auto-complete field whose enoughToFilter is fixed to true, so filtering runs at
 * any text length, even empty.
 */
package pl.taltaza.android.arch.ui.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView

open class ShowAllMultiAutoCompleteTextView(context: Context, attrs: AttributeSet?)
    : AppCompatMultiAutoCompleteTextView(context, attrs) {

    final override fun enoughToFilter(): Boolean {
        return true
    }

}
