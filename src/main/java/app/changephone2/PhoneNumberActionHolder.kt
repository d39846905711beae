package app.changephone2

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.auth.phone.PhoneAuthCallbacks
import app.auth.phone.PhoneAuthPresenter
import app.auth.phone.PhoneAuthPresenterImpl
import app.auth.phone.SendingSms
import app.binding.InputButtonBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * the row where the user types the new number (ItemBinderFactory case 3); its click is
 * ActionDispatcher 4: a code is requested for the typed number.
 */
class PhoneNumberActionHolder(val binding: InputButtonBinding) : BaseViewHolder(binding.root) {

    lateinit var presenter: PhoneAuthPresenter
    lateinit var activity: FragmentActivity

    override fun attachActivity(component: ComponentHolder) {
        val holder = component as UiComponent
        presenter = holder.get(PhoneAuthPresenter::class.java) as PhoneAuthPresenter
        activity = holder.activityProvider.get()
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        RxView.clicks(binding.button)
                .`as`(autoDisposeOnRecycle<Any>())
                .subscribe {
                    val phonePresenter = presenter as PhoneAuthPresenterImpl
                    val phoneNumber = binding.editText.text.toString()
                    // The number and the sending state are set before the request starts, so the
                    // callbacks see them in place; the code may be typed after 5 seconds.
                    phonePresenter.phoneNumber = phoneNumber
                    phonePresenter.state.onNext(SendingSms)
                    PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                            .setPhoneNumber(phoneNumber)
                            .setTimeout(5L, TimeUnit.SECONDS)
                            .setActivity(activity)
                            .setCallbacks(PhoneAuthCallbacks(phonePresenter, 0))
                            .build())
                }
    }
}
