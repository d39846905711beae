/*
 * Describes the list row that shows one message after a phone change, with one button, and builds
 * its ChangePhoneNumberViewHolder by inflating the row layout and binding that layout's button and
 * text view.
 */
package app.changephone2

import app.recycler.ListItem
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ActionRowBinding
import pl.taltaza.motolog.app.R

class ChangePhoneNumberItem(val text: String) : ListItem {
    /**
     * Any other item counts as the same, whatever its type or text.
     */
    override fun isSameItem(other: ListItem) = true

    override fun id() = "ChangePhoneNumberChangedOrErrorItem"

    override val layoutResId: Int
        get() = R.layout.change_phone_number_changed_or_error_item

    override fun createFactory(): (Any?) -> Any = { parent -> // ItemBinderFactory(0)'s case (the merged factory stays out)
        (LayoutInflater.from((parent as ViewGroup).context).inflate(layoutResId, parent, false) as ConstraintLayout).let { ChangePhoneNumberViewHolder(ActionRowBinding(it, it.findViewById<Button>(R.id.phone_result_button)!!, it.findViewById<TextView>(R.id.phone_result_text)!!, 0)) }
    }
}
