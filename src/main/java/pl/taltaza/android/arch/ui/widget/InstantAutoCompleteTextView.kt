package pl.taltaza.android.arch.ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

/**
 * An auto-complete field whose suggestions need no typed text: filtering runs on any text, and the list opens as
 * soon as the field gains focus.
 */
open class InstantAutoCompleteTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatAutoCompleteTextView(context, attrs) {

    /** Filters the suggestions again against an empty query, so the dropdown lists all of them. */
    fun refreshSuggestions() {
        if (filter != null) {
            performFiltering("", 0)
        }
    }

    fun prepareDropDown() {
        refreshSuggestions()
    }

    override fun enoughToFilter(): Boolean = true

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (focused && adapter != null && windowVisibility == VISIBLE) {
            performFiltering(text, 0)
        }
    }
}
