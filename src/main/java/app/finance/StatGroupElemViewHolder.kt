/*
 * Fills a label, value and unit row from a StatGroupElemItem through ViewRefs, so header and
 * regular bindings share one holder. The value's color follows the item's sign flag. The unit is
 * shown, rendered as HTML, only when it is not empty.
 */
package app.finance

import android.os.Build
import android.text.Html
import android.view.View
import androidx.core.content.ContextCompat
import app.di2.ComponentHolder
import app.recycler.BaseViewHolder
import app.recycler.ListItem

open class StatGroupElemViewHolder(
    val viewRefs: ViewRefs
) : BaseViewHolder(viewRefs.root) {

    override fun setItem(item: ListItem) {
        this.item = item
        (item as? StatGroupElemItem)?.let {
            viewRefs.label().text = it.label
            viewRefs.value().text = it.value
            // color resources for a negative, a positive and an unknown sign
            viewRefs.value().setTextColor(
                    when (it.negative) {
                        true -> 2131099686
                        false -> 2131100787
                        null -> 2131099811
                    }.let { c ->  ContextCompat.getColor(viewRefs.root.context, c) }
            )
            // A null or empty unit hides the view and clears its text, so a recycled holder never
            // shows an old unit.
            it.unit
                    ?.takeIf { it.isNotEmpty() }
                    ?.let {
                        viewRefs.unit().visibility = View.VISIBLE
                        // The flags overload exists from API 24; older versions fall back to the
                        // deprecated one-argument form.
                        viewRefs.unit().text = if (Build.VERSION.SDK_INT >= 24) {
                            Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            @Suppress("DEPRECATION")
                            Html.fromHtml(it)
                        }
                    }
                    ?: kotlin.run {
                        viewRefs.unit().visibility = View.GONE
                        viewRefs.unit().text = ""
                    }
        }
    }

    /**
     * This holder needs nothing from the activity component.
     */
    override fun attachActivity(component: ComponentHolder) {
        // nothing to do
    }
}
