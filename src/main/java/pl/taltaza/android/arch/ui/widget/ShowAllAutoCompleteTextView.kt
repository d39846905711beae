/*
 * An auto-complete field that allows filtering at any text length, even empty, and can filter on
 * an empty string to list every suggestion.
 */
package pl.taltaza.android.arch.ui.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

open class ShowAllAutoCompleteTextView(context: Context, attrs: AttributeSet?) : AppCompatAutoCompleteTextView(context, attrs) {

    fun showAllSuggestions() {
        if (filter != null) {
            performFiltering("", 0)
        }
    }

    final override fun enoughToFilter(): Boolean {
        return true
    }

}
