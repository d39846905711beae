package app.changephone2

import android.view.ViewGroup
import app.auth.phone.PhoneAuthPresenter
import app.auth.phone.PhoneAuthPresenterImpl
import app.binding.FormButtonBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import com.google.firebase.auth.PhoneAuthProvider
import com.jakewharton.rxbinding2.view.RxView
import pl.taltaza.motolog.app.R

/**
 * the row where the user types the code sent to the new number (ItemBinderFactory case 2);
 * its click is ActionDispatcher 3: the code sets the new number, once a code was sent to it.
 */
class PhoneNumberInputHolder(val binding: FormButtonBinding) : BaseViewHolder(binding.root) {

    lateinit var presenter: PhoneAuthPresenter

    override fun setItem(newItem: ListItem) {
        item = newItem
        if (newItem is ChangePhoneSendNewEnterCodeItem) {
            binding.textView.text = itemView.context.getString(R.string.phone_numbers_enter_code, newItem.phoneNumber)
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        presenter = (component as UiComponent).get(PhoneAuthPresenter::class.java) as PhoneAuthPresenter
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        RxView.clicks(binding.button)
                .`as`(autoDisposeOnRecycle<Any>())
                .subscribe {
                    val phonePresenter = presenter as PhoneAuthPresenterImpl
                    phonePresenter.newVerificationId?.let { phonePresenter.verifyNewPhone(PhoneAuthProvider.getCredential(it, binding.editText.text.toString())) }
                }
    }
}
