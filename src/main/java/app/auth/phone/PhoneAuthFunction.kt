/*
 * Packs three presenter callbacks into one function object, picked by field. Field 0 emits Success
 * and, when the context is an AuthAwareApplication, sets its current user again. Field 1 maps each
 * PhoneAuthViewState to the items the screen shows. Any other field emits OldPhoneNumber and
 * ignores its argument.
 */
package app.auth.phone

import app.auth2.AuthAwareApplication
import app.changephone2.ChangePhoneNumberItem
import app.changephone2.ChangePhoneSendCurrentEnterCodeItem
import app.changephone2.ChangePhoneSendNewEnterCodeItem
import app.changephone2.ChangePhoneSendNewEnterPhoneNumberItem
import app.ui.ConstantItem
import pl.taltaza.motolog.app.R

internal class PhoneAuthFunction(
    val selector: PhoneAuthPresenterImpl,
    val field: Int
): Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val owner = selector
        when (field) {
            0 -> {

                owner.events.accept(Success)

                val activity = owner.context
                if (activity is AuthAwareApplication) {
                    val resolveCurrentUser = activity.resolveCurrentUser()
                    activity.setCurrentUser(resolveCurrentUser, false)
                }


            }
            // Here p1 must be a PhoneAuthViewState or the cast throws a ClassCastException. The
            // when covers every state, so each state yields exactly one item.
            1 -> return when (val state = p1 as PhoneAuthViewState) {
                EnterCode -> listOf(ConstantItem())
                EnterOldCode -> {
                    val phoneNumber = owner.stateHolder.currentUser.phoneNumber
                    listOf(ChangePhoneSendCurrentEnterCodeItem(phoneNumber))
                }
                EnterPhoneNumber -> listOf(ConstantItem())
                OldPhoneNumber -> listOf(ChangePhoneSendNewEnterPhoneNumberItem())
                SendingSms -> listOf(ConstantItem())
                SmsRetrieverFails -> listOf(ChangePhoneSendNewEnterCodeItem(owner.phoneNumber))
                SmsSent -> listOf(ConstantItem())
                // The success text is formatted with the presenter's phoneNumber, the same number
                // that SmsRetrieverFails shows.
                Success -> {
                    val string = owner.context.getString(R.string.change_phone_success, owner.phoneNumber)
                    listOf(ChangePhoneNumberItem(string))
                }
                is Error -> listOf(ChangePhoneNumberItem(state.message))
            }
            else -> owner.events.accept(OldPhoneNumber)
        }
        // Field 0 and the default branch both end here and return Unit; only field 1 returns a
        // list.
        return Unit
    }

}
