package app.changephone2

import app.recycler.ListItem
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.InputButtonBinding
import pl.taltaza.motolog.app.R

/**
 * The row where the user types the new phone number and asks for its code.
 */
class ChangePhoneSendNewEnterPhoneNumberItem : ListItem {
    override fun isSameItem(other: ListItem) = true

    override fun id() = "ChangePhoneSendNewEnterPhoneNumberItem"

    override val layoutResId: Int
        get() = R.layout.change_phone_send_new_enter_phone_number_item

    /**
     * Index 3 is the factory case that inflates this item's layout.
     */
    override fun createFactory(): (Any?) -> Any = { parent -> // ItemBinderFactory(3)'s case (the merged factory stays out)
        (LayoutInflater.from((parent as ViewGroup).context).inflate(layoutResId, parent, false) as ConstraintLayout).let { PhoneNumberActionHolder(InputButtonBinding(it, it.findViewById<AppCompatEditText>(R.id.phone_number_input)!!, it.findViewById<Button>(R.id.phone_number_button)!!, 1)) }
    }
}
