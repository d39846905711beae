/*
 * Describes the row where the code sent to the new phone number is entered. Its own layout is
 * searched for the same three view IDs as the current-number row, but the binding goes to
 * PhoneNumberInputHolder.
 */
package app.changephone2

import app.recycler.ListItem
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.FormButtonBinding
import pl.taltaza.motolog.app.R

class ChangePhoneSendNewEnterCodeItem(val phoneNumber: String?) : ListItem {
    /**
     * Any other item is reported as the same.
     */
    override fun isSameItem(other: ListItem) = true

    override fun id() = "ChangePhoneSendNewEnterCodeItem"

    override val layoutResId: Int
        get() = R.layout.change_phone_send_new_enter_code_item

    /**
     * Each !! lookup throws NullPointerException if the layout lacks that view.
     */
    override fun createFactory(): (Any?) -> Any = { parent -> // ItemBinderFactory(2)'s case (the merged factory stays out)
        (LayoutInflater.from((parent as ViewGroup).context).inflate(layoutResId, parent, false) as ConstraintLayout).let { PhoneNumberInputHolder(FormButtonBinding(it, it.findViewById<AppCompatEditText>(R.id.phone_code_input)!!, it.findViewById<Button>(R.id.phone_code_button)!!, it.findViewById<TextView>(R.id.phone_code_text)!!, 1)) }
    }
}
