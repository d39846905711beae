/*
 * Adapts one target object to four callback interfaces at once. accept and apply switch on kind
 * and cast target to the type that kind expects. f and onMenuItemClick ignore kind and always cast
 * target the same way. A target of the wrong type therefore fails with ClassCastException only
 * when the callback fires, not at construction. Kinds not listed in a switch fall into its else
 * branch, which treats target as a plain function.
 */
package app.phoneauth

import android.net.Uri
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import app.changephone2.ChangePhoneNumberViewHolder
import app.changephone2.ChangePhoneSendCurrentEnterCodeViewHolder
import app.changephone2.PhoneNumberActionHolder
import app.changephone2.PhoneNumberInputHolder
import app.auth.phone.PhoneAuthCallbacks
import phone.PhoneAuthPresenterImpl
import phone.SendingCodeState
import app.di4.EmailClient
import app.di4.SupportEmailHandler
import app.ui.settings.DisplaySettingsPresenter2
import app.ui.settings.DisplaySettingsViewHolder
import app.ui.settings.TripDisplaySettingsBinder
import app.ui.settings.TripDisplaySettingsHolder
import app.ui.settings.TripPromptHolder
import app.ui.vehicle.VehicleFragment

import com.firebase.ui.auth.util.ui.c_2
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider

import java.util.concurrent.TimeUnit

import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.android.arch.ui.widget.InstantAutoCompleteTextView
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.BasePresenter
import pl.taltaza.motolog.app.ui.vehicle.settings.DisplaySettingsFragment
import pl.taltaza.motolog.app.ui.vehicle.settings.TripSettingsFragment

import functions.ActionConsumer
import functions.Consumer

// Callback shared by several screens; [kind] selects which one runs on [target].
class ActionDispatcher(val target: Any?, val kind: Int) : c_2, Consumer<Any?>, Toolbar.OnMenuItemClickListener, ActionConsumer<Any?> {

    override fun accept(input: Any?) {
        when (kind) {
            // Finishes the holder's activity; the input value is ignored.
            1 -> {
                val holder = target as ChangePhoneNumberViewHolder
                val activity = holder.activity
                activity.finish()
            }
            2 -> {
                // Reads the typed code. When the presenter has no currentVerificationId, the input
                // is dropped without feedback; otherwise the id and code go to
                // PhoneAuthCredential.L, whose result is passed to verifyCurrentPhone.
                val holder = target as ChangePhoneSendCurrentEnterCodeViewHolder
                val presenter = holder.presenter
                val code = holder.binding.input.text.toString()
                val phonePresenter = presenter as PhoneAuthPresenterImpl
                val verificationId = phonePresenter.currentVerificationId
                if (verificationId != null) {
                    phonePresenter.verifyCurrentPhone(PhoneAuthCredential.L(verificationId, code))
                }
            }
            3 -> {
                // Same steps as kind 2, but with newVerificationId and verifyNewPhone.
                val holder = target as PhoneNumberInputHolder
                val presenter = holder.presenter
                val code = holder.binding.input.text.toString()
                val phonePresenter = presenter as PhoneAuthPresenterImpl
                val verificationId = phonePresenter.newVerificationId
                if (verificationId != null) {
                    phonePresenter.verifyNewPhone(PhoneAuthCredential.L(verificationId, code))
                }
            }
            4 -> {
                val holder = target as PhoneNumberActionHolder
                val presenter = holder.presenter
                val phoneNumber = holder.binding.input.text.toString()
                val activity = holder.activity
                val phonePresenter = presenter as PhoneAuthPresenterImpl
                // The number is stored and SendingCodeState is emitted before verifyPhoneNumber is
                // called, so state shows the sending state first. The request is built with a
                // five-second timeout.
                phonePresenter.phoneNumber = phoneNumber
                phonePresenter.state.onNext(SendingCodeState)
                val options = PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                    .setPhoneNumber(phoneNumber)
                    .setTimeout(5L, TimeUnit.SECONDS)
                    .setActivity(activity)
                    .setCallbacks(PhoneAuthCallbacks(phonePresenter, 0))
                    .build()
                PhoneAuthProvider.verifyPhoneNumber(options)
            }
            5 -> {
                // Kinds 5, 7, 9, 11, 12, 13, 19, 20, 25, 27 and 28 all just pass input to target
                // invoked as a function. The Companion references in some branches do not change
                // the result.
                val callback = target as Function1<Any?, Unit>
                callback.invoke(input)
            }
            7 -> {
                DisplaySettingsFragment.Companion
                val callback = target as (Any?) -> Unit
                callback.invoke(input)
            }
            9 -> {
                val callback = target as Function1<Any?, Unit>
                callback.invoke(input)
            }
            10 -> {
                val holder = target as DisplaySettingsViewHolder
                // Flips the showLabels value: true gives false, false gives true, and null gives
                // false.
                val presenter = holder.presenter as DisplaySettingsPresenter2
                val showLabelsSubject = presenter.showLabelsSubject
                val showLabels = showLabelsSubject.getValue() as Boolean?
                val toggled = if (showLabels != null) !showLabels else false
                showLabelsSubject.onNext(toggled)
            }
            11 -> {
                val callback = target as Function1<Any?, Unit>
                callback.invoke(input)
            }
            13 -> {
                val callback = target as Function1<Any?, Unit>
                callback.invoke(input)
            }
            12 -> {
                TripSettingsFragment.Companion
                val callback = target as (Any?) -> Unit
                callback.invoke(input)
            }
            19 -> {
                val callback = target as (Any?) -> Unit
                callback.invoke(input)
            }
            21 -> {
                // Hides the keyboard only when the activity is a BaseActivity. It then clears
                // focus from the list, refreshes its filter and opens its drop-down.
                val holder = target as TripDisplaySettingsHolder
                val activity = holder.activity
                val baseActivity = activity as? BaseActivity
                baseActivity?.hideKeyboard()
                val settingsBinding = holder.settingsBinding
                val autoCompleteList: InstantAutoCompleteTextView = settingsBinding.binding.focusAutoCompleteList
                autoCompleteList.clearFocus()
                val listBinding = settingsBinding.binding
                listBinding.focusAutoCompleteList.refreshFilter()
                listBinding.focusAutoCompleteList.showDropDown()
            }
            22 -> {
                // Kinds 22, 23 and 24 hand input to the same binder.invoke.
                val binder = target as TripDisplaySettingsBinder
                binder.invoke(input)
            }
            23 -> {
                val binder = target as TripDisplaySettingsBinder
                binder.invoke(input)
            }
            24 -> {
                val binder = target as TripDisplaySettingsBinder
                binder.invoke(input)
            }
            25 -> {
                val callback = target as (Any?) -> Unit
                callback.invoke(input)
            }
            20 -> {
                val callback = target as (Any?) -> Unit
                callback.invoke(input)
            }
            26 -> {
                val holder = target as TripPromptHolder
                val call = holder.call
                // The call must be a SupportEmailHandler whose sendEmailCall is an EmailClient, or
                // these casts throw. The subject is percent-encoded with Uri.encode, while the
                // address is passed as stored in resources.
                val emailHandler = call as SupportEmailHandler
                val context = emailHandler.context
                val address = context.getString(R.string.support_email)
                val subject = Uri.encode(context.getString(R.string.support_email_subject))
                val body = Uri.encode("")
                (emailHandler.sendEmailCall as EmailClient).sendEmail(address, subject, body)
            }
            27 -> {
                VehicleFragment.Companion
                val callback = target as (Any?) -> Unit
                callback.invoke(input)
            }
            28 -> {
                VehicleFragment.Companion
                val callback = target as (Any?) -> Unit
                callback.invoke(input)
            }
            else -> {
                VehicleFragment.Companion
                val callback = target as (Any?) -> Unit
                callback.invoke(input)
            }
        }
    }

    /**
     * Generic casts here are unchecked because of type erasure, so a target returning another type
     * is not caught here; the mismatch surfaces only where the caller uses the result. By their
     * casts, kinds 8 and 16 return lists, 14 and 15 return booleans, and 17 and every other kind
     * return strings.
     */
    override fun apply(input: Any?): Any? {
        var result: Any? = null
        when (kind) {
            8 -> result = (target as Function1<Any?, List<*>>).invoke(input)
            14 -> result = (target as Function1<Any?, Boolean>).invoke(input)
            15 -> result = (target as Function1<Any?, Boolean>).invoke(input)
            16 -> result = (target as Function1<Any?, List<*>>).invoke(input)
            17 -> result = (target as Function1<Any?, String>).invoke(input)
            else -> result = (target as Function1<Any?, String>).invoke(input)
        }
        return result
    }

    /**
     * Ignores kind and input; target must be a DoneActionHandler.
     */
    override fun f() {
        val handler = target as DoneActionHandler
        handler.onDone()
    }

    /**
     * target must be a DisplaySettingsFragment whatever kind is. Clear-old-data calls
     * stopPresenter, refresh calls refresh on the presenter cast to BasePresenter, and any other
     * item returns false.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        DisplaySettingsFragment.Companion
        val itemId = menuItem.itemId
        val fragment = target as DisplaySettingsFragment
        var handled = true
        when (itemId) {
            R.id.action_clear_old_data -> fragment.stopPresenter()
            R.id.action_refresh -> (fragment.presenter as BasePresenter).refresh()
            else -> handled = false
        }
        return handled
    }
}
