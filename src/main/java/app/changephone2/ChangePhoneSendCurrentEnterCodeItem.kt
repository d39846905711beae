/*
 * Describes the row where the code sent to the current phone number is entered, and builds a
 * ChangePhoneSendCurrentEnterCodeViewHolder over the layout's input, button and text view.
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

class ChangePhoneSendCurrentEnterCodeItem(val phoneNumber: String?) : ListItem {
    /**
     * Compares only phone numbers, and an item of another type reads as null, so a null-number
     * item matches any other type; for example, null against a ChangePhoneNumberItem gives true.
     */
    override fun isSameItem(other: ListItem) = phoneNumber == (other as? ChangePhoneSendCurrentEnterCodeItem)?.phoneNumber

    override fun id() = "ChangePhoneSendCurrentEnterCodeItem"

    override val layoutResId: Int
        get() = R.layout.change_phone_send_current_enter_code_item

    override fun createFactory(): (Any?) -> Any = { parent -> // ItemBinderFactory(1)'s case (the merged factory stays out)
        (LayoutInflater.from((parent as ViewGroup).context).inflate(layoutResId, parent, false) as ConstraintLayout).let { ChangePhoneSendCurrentEnterCodeViewHolder(FormButtonBinding(it, it.findViewById<AppCompatEditText>(R.id.phone_code_input)!!, it.findViewById<Button>(R.id.phone_code_button)!!, it.findViewById<TextView>(R.id.phone_code_text)!!, 0)) }
    }
}
