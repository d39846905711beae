/*
 * Binds the code-entry row for the current phone number. setItem shows a prompt built from the
 * item's number, and attachActivity fills the injected fields from a UiComponent. A button click
 * turns the typed code into a Firebase phone credential for the presenter, so attachActivity has
 * to run before a click, since the click reads viewModel.
 */
package app.changephone2

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.binding.FormButtonBinding
import pl.taltaza.motolog.app.R
import app.auth.phone.PhoneAuthPresenterImpl
import com.google.firebase.auth.PhoneAuthProvider
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.auth.phone.PhoneAuthPresenter
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.ActivityNavigator as MainActivityNavigator // the navigator billingRepository provides
import com.jakewharton.rxbinding2.view.RxView
import javax.inject.Inject

class ChangePhoneSendCurrentEnterCodeViewHolder(
    private val binding: FormButtonBinding
) : BaseViewHolder(binding.root) {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var viewModel: PhoneAuthPresenter

    @Inject
    lateinit var router: MainActivityNavigator

    @Inject
    lateinit var activity: FragmentActivity

    override fun setItem(newItem: ListItem) {
        item = newItem
        if (newItem is ChangePhoneSendCurrentEnterCodeItem) {
            // The number goes into the phone_numbers_enter_code string resource as its format
            // argument.
            binding.textView.text = itemView.context.getString(R.string.phone_numbers_enter_code, newItem.phoneNumber)
        }
    }

    override fun attachActivity(component: ComponentHolder) {
        val component = component as UiComponent
        with (component.appComponent) {
            // The label targets the holder's field, because inside with the bare name is the
            // component's provider.
            this@ChangePhoneSendCurrentEnterCodeViewHolder.context = context.get()
        }
        with (component.screenComponent) {
            viewModel = get(PhoneAuthPresenter::class.java) as PhoneAuthPresenter // the screen's presenter
        }
        with (component.appComponent) {
            this@ChangePhoneSendCurrentEnterCodeViewHolder.router = billingRepository.get()
        }
        with(component) {
            activity = activityProvider.get()
        }
    }

    override fun onViewHolderCreated(parent: ViewGroup, type: Int) {
        RxView.clicks(binding.button)
                .`as`(autoDisposeOnRecycle<Any>())
                .subscribe { // ActionDispatcher 2 (out)
                    // Fails with ClassCastException if the screen's presenter is any other
                    // PhoneAuthPresenter implementation.
                    val phonePresenter = viewModel as PhoneAuthPresenterImpl
                    // Without a verification ID the click does nothing; otherwise the field's
                    // current text is the code paired with that ID.
                    phonePresenter.currentVerificationId?.let { phonePresenter.verifyCurrentPhone(PhoneAuthProvider.getCredential(it, binding.editText.text.toString())) }
                }
    }
}
