/*
 * Turns Firebase phone verification events into presenter actions and view states for one of two
 * numbers, chosen by field.
 */
package app.auth.phone

import com.google.firebase.FirebaseException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider

/**
 * field 0 is the new number: it signs in with the credential and stores newVerificationId. Any
 * other value is the current number: it calls linkCredential and stores currentVerificationId.
 */
class PhoneAuthCallbacks(
    val selector: PhoneAuthPresenterImpl,
    val field: Int
) : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
    /**
     * Runs when Firebase verifies the number without a typed code; the credential goes straight to
     * the presenter.
     */
    override fun onVerificationCompleted(credential: PhoneAuthCredential) {
        val owner = selector
        when (field) {
            0 -> owner.signInWithCredential(credential)
            else -> owner.linkCredential(credential)
        }
    }

    /**
     * Both branches emit the same Error state. When the exception has no message, its simple class
     * name is used instead.
     */
    override fun onVerificationFailed(e: FirebaseException) {
        val owner = selector
        when (field) {
            0 -> owner.events.accept(Error(e.message ?: e::class.java.simpleName))
            else -> owner.events.accept(Error(e.message ?: e::class.java.simpleName))
        }
    }

    /**
     * Keeps the verification id on the presenter for the matching number, then emits the state
     * that asks the user to enter that number's code.
     */
    override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
        val owner = selector
        when (field) {
            0 -> {
                owner.newVerificationId = verificationId
                owner.events.accept(SmsRetrieverFails)
            }
            else -> {
                owner.currentVerificationId = verificationId
                owner.events.accept(EnterOldCode)
            }
        }
    }
}
